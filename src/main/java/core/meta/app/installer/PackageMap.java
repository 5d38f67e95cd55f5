/*
 * Two-way map between package names and APK hashes, shared as a lazily built singleton. put writes
 * both directions, and lookups return null for unknown keys.
 */
package core.meta.app.installer;

import core.Consts;
import core.utils.http.HttpGetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PackageMap implements Serializable {

	private static final long serialVersionUID = 7210155575772695651L;
	
	private static PackageMap instance = null;
	
	public static PackageMap INSTANCE() {
		synchronized (PackageMap.class) {
			if(instance == null) {
				// The map is left empty when Consts.PACKAGE_MAP_EMPTY is set, otherwise loaded
				// with HttpGetter.unserialize from the pmap.ser address; a null load falls back to
				// an empty map.
				instance = (Consts.PACKAGE_MAP_EMPTY ? new PackageMap() : HttpGetter.unserialize(Consts.APP_URL_HEAD + "pmap.ser"));
				if(instance == null) instance = new PackageMap();
			}
			return instance;
		}
	}
	
	private Map<String, String> p2h;
	private Map<String, String> h2p;
	
	public PackageMap() {
		p2h = new HashMap<String, String>();
		h2p = new HashMap<String, String>();
	}
	
	public String getApkHash(String packageName) {
		return p2h.containsKey(packageName) ? p2h.get(packageName) : null;
	}
	
	public String getPackageName(String hash) {
		return h2p.containsKey(hash) ? h2p.get(hash) : null;
	}
	
	public Iterator<Map.Entry<String, String>> hash2PackageIter() {
		return h2p.entrySet().iterator();
	}
	
	/**
	 * Sizes differ when one key is mapped twice: put("a","h1") then put("a","h2") leaves one entry
	 * in p2h and two in h2p.
	 */
	public boolean isBijection() {
		return p2h.size() == h2p.size();
	}
	
	public boolean isPackageExist(String packageName) {
		return p2h.containsKey(packageName);
	}
	
	public boolean isApkExist(String hash) {
		return h2p.containsKey(hash);
	}
	
	public Iterator<Map.Entry<String, String>> package2HashIter() {
		return p2h.entrySet().iterator();
	}
	
	public void put(String packageName, String hash) {
		p2h.put(packageName, hash);
		h2p.put(hash, packageName);
	}

}
