/*
 * Serializable description of an install package: its hash, name, package name, signature count
 * and the ABIs it supports. abiMatchLocal picks the first supported ABI the device reports, and
 * toString dumps every declared field by reflection.
 */
package core.meta.app.installer;

import android.os.Build;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class InstallInfo implements Serializable {
	
	private static final long serialVersionUID = 5152326909889138040L;
	
	private String hash, name, package_name;
	private int sig_count;
	private String[] abi_match;

	/**
	 * Get the abi in abi_match which in the android phone
	 * 
	 * @return the abi name or null, if the abi match list is null, and if there is no abi in abi_match
	 */
	public String abiMatchLocal() {
		if(abi_match == null || abi_match.length == 0) return null;
		// Device ABIs are tried in order, primary before secondary, so the primary one wins: for
		// abi_match {"x86", "armeabi-v7a"} on a device whose primary ABI is armeabi-v7a, the
		// result is armeabi-v7a even though x86 comes first in the list.
		String[] ss = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
		for(int i = 0; i < ss.length; i++){
			for(int j = 0; j < abi_match.length; j++){
				if(ss[i].equals(abi_match[j])){
					return abi_match[j];
				}
			}
		}
		return null;
	}

	public String[] getAbiMatch() {
		return abi_match;
	}
	
	public String getHash() {
		return hash;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPackageName() {
		return package_name;
	}

	public int getSignatureCount() {
		return sig_count;
	}

	public void setAbiMatch(String[] abi_match) {
		this.abi_match = abi_match;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPackageName(String package_name) {
		this.package_name = package_name;
	}

	public void setSignatureCount(int sig_count) {
		this.sig_count = sig_count;
	}

	@Override
	public String toString() {
    	String result = "";
        // 获取对象的类型
        Class<?> thisClass = this.getClass();
        // 得到类中的所有属性集合
        Field[] fields = thisClass.getDeclaredFields();
        // getDeclaredFields also returns the static serialVersionUID, so it appears in the output
        // as well.
        for (int i = 0; i < fields.length; i++) {
            // 根据属性数组元素的内容创建一个与之对应的Field对象。
            Field f = fields[i];
            // 将这个Field对象的accessible标志设置为true，避免后续调用set(obj,value)、get(obj)方法时抛出IllegalAccessException异常。
            f.setAccessible(true);
            String fieldName = f.getName();
            Object fieldValue = null;
            try {
                fieldValue = f.get(this);
            } catch (Exception e) {
            	e.printStackTrace();
            	// A field that cannot be read adds its name and the exception text with no
            	// trailing newline, so the next field continues on the same line.
            	result += fieldName + " : " + e.toString();
            	continue;
            }
            if(fieldValue == null) result += fieldName + " : " + fieldValue + "\n";
            else {
            	// 获取数组类中的属性
            	Class<?> instance = f.getType();
            	//  判断是否是数组类型
            	if(instance.isArray()) {
            		int length = Array.getLength(fieldValue);
                	String arrayValue = "";
                	for(int j = 0; j < length; j++) {
                		// Each element is followed by ", ", so {"x86", "armeabi"} prints as
                		// "abi_match : [x86, armeabi, ]".
                		arrayValue += Array.get(fieldValue, j) + ", ";
                	}
                	result += fieldName + " : [" + arrayValue + "]\n";
            	}
            	else {
            		result += fieldName + " : " + fieldValue + "\n";
            	}
            }
            
        }
        return result;
	}

}
