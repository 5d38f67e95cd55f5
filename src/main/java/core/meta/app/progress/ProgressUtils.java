package core.meta.app.progress;

import android.os.RemoteException;

public class ProgressUtils {
	
	private static boolean isInterruptedOrUnreachable(IProgress progress) {
		try {
			return progress.isInterrupt();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private static void throwIfInterrupted(IProgress progress) 
			throws InterruptedException {
		if(isInterruptedOrUnreachable(progress)) throw new InterruptedException();
	}

	/**
	 * 当前子操作进度增加
	 * @param currentSubIncrement
	 * @param prog IProgress 对象
	 * @return 增加进度后的当前子操作的进度， 如果 prog == null,则返回 0
	 * @throws InterruptedException
	 */
	public static float add(float currentSubIncrement, IProgress prog)
			throws InterruptedException {
		float progress = 0;
		if(prog != null) {
			throwIfInterrupted(prog);
			float subProgress = 0;
			try {
				subProgress = prog.getSubProgress();
				progress = subProgress + currentSubIncrement;
				prog.onProgress(progress);
			}
			catch (Throwable e) {
				progress = subProgress;
				e.printStackTrace();
			}
		}
		return progress;
	}
	
	/**
	 * see {@link IProgress#onComplete(boolean)}
	 */
	public static void end(boolean succ, IProgress prog) {
		if(prog != null) {
			try {
				prog.onComplete(succ);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * see {@link #error(long, String, IProgress)}
	 */
	public static long error(long errorCode, IProgress prog) {
		return error(errorCode, null, prog);
	}
	
	/**
	 * see {@link IProgress#onError(long, String)}
	 * 
	 * @return the errorCode
	 */
	public static long error(long errorCode, String info, IProgress prog) {
		if(prog == null) {
			return 0;
		}
		else {
			try {
				prog.onError(errorCode, info);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			return errorCode;
		}
	}

	/**
	 * 获取当前子操作的进度
	 * @param prog IProgress 对象
	 * @return 当前的进度，如果  prog == null, 则返回 0
	 * @throws InterruptedException
	 */
	public static float get(IProgress prog)
			throws InterruptedException {
		float progress = 0;
		if(prog != null) {
			throwIfInterrupted(prog);
			try {
				progress = prog.getSubProgress();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return progress;
	}

	/**
	 * see {@link IProgress#onInfo(String)}
	 * 
	 * @param info
	 * @param prog
	 * @return the info
	 * 
	 */
	public static String info(String info, IProgress prog) {
		if(prog == null) info = null;
		else {
			try {
				prog.onInfo(info);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * see {@link IProgress#onInterrupt()}
	 */
	public static void interrupt(IProgress progListener) {
		if(progListener != null) {
			try {
				progListener.onInterrupt();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * see {@link IProgress#isInterrupt()}
	 */
	public static boolean isInterrupted(IProgress progListener) {
		try {
			return (progListener == null ? false : progListener.isInterrupt());
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * see {@link IProgress#onKps(float)}
	 * 
	 * @param kps
	 * @param prog
	 * @return the kps, if prog == null, return 0
	 */
	public static float kps(float kps, IProgress prog) {
		if(prog == null) kps = 0;
		else {
			try {
				prog.onKps(kps);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return kps;
	}
	
	public static void lock(boolean lock, IProgress prog) {
		if(prog != null) {
			try {
				prog.lockComplete(lock);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Not Check IProgress
	 * 
	 * @param currentSubIncrement
	 * @param prog
	 */
	public static float ncAdd(float currentSubIncrement, IProgress prog) {
		float progress = 0;
		if(prog != null) {
			float subProgress = 0;
			try {
				subProgress = prog.getSubProgress();
				progress = subProgress + currentSubIncrement;
				prog.onProgress(progress);
			}
			catch (Throwable e) {
				progress = subProgress;
				e.printStackTrace();
			}
		}
		return progress;
	}
	
	/**
	 * Not Check IProgress
	 * 
	 * jump to the destination progress
	 * 
	 * @param destinationProgress
	 *            0 ~ 1
	 * @param prog
	 */
	public static float ncSet(float destinationProgress, IProgress prog) {
		if(prog != null) {
			try {
				prog.onProgress(destinationProgress);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return destinationProgress;
	}

	/**
	 * jump to the destination progress
	 * @param destinationProgress 0 ~ 1
	 * @param prog
	 * @throws InterruptedException
	 */
	public static float set(float destinationProgress, IProgress prog)
			throws InterruptedException {
		if(prog != null) {
			throwIfInterrupted(prog);
			try {
				prog.onProgress(destinationProgress);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return destinationProgress;
	}

	/**
	 * set next sub progress 
	 * @param subPercentage average 0 ~ 1
	 * @param prog
	 * @throws InterruptedException
	 */
	public static void sub(float subPercentage, IProgress prog)
			throws InterruptedException {
		if(prog != null) {
			throwIfInterrupted(prog);
			try {
				prog.setSubProgress(subPercentage);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set sub progress average percentage according to current progress
	 * 
	 * @param subLeftPercentage
	 *            the progress percentage between current progress and 1(100%)
	 * @param prog
	 * @throws InterruptedException
	 */
	public static void subLeft(float subLeftPercentage, IProgress prog) 
			throws InterruptedException {
		if(prog != null) {
			throwIfInterrupted(prog);
			try {
				prog.setSubProgress((1 - prog.getProgress()) * subLeftPercentage);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
