/*
 * Turns sub-operation progress into one overall 0 to 1 value: setSubProgress opens a new share
 * starting at the current progress, onProgress maps a fraction of that share onto the overall
 * scale, and getSubProgress maps it back.
 */
package core.meta.app.progress;

/**
 * Record progress and inform the result to out
 */
public abstract class ProgressListener extends IProgress.Stub {
	
	/**
	 * 当前子操作开始的点, 用子操作进度*当前比例 + 当前开始的点 得到得到当前进度
	 */
	private float current_start_point = 0;
	
	/**
	 * 当前的中间运行的进度, 将会在新的子操作开始的时候更新, 子操作的结束进度
	 */
	private float current_progress = 0;
	
	/**
	 * 当前的中间运行的综合进度(相对于全局而言的), 将会在新的子操作开始的时候更新
	 */
	private float current_percent = 1; // 0 ~ 1.0f

	private boolean lock_complete = false, is_interrupt = false;
	
	@Override
	public void onKps(float kps) {
		
	}

	@Override
	public void onInfo(String info) {
		
	}

	@Override
	public void onError(long errorCode, String info) {
		
	}

	@Override
	public void onInterrupt() {
		
	}

	@Override
	public float getProgress() {
		return current_progress;
	}
	
	@Override
	public float getSubProgress() {
		return current_percent > 0 ? (current_progress - current_start_point) / current_percent : 0;
	}
	
	public void interrupt() {
		is_interrupt = true;
	}
	
	@Override
	public boolean isInterrupt() {
		return is_interrupt;
	}
	
	@Override
	public void lockComplete(boolean lock) {
		lock_complete = lock;
	}

	@Override
	public void onComplete(boolean succ) {
		if(!lock_complete) onCompleteValue(succ);
	}
	
	public abstract void onCompleteValue(boolean succ);

	/**
	 * Example: at overall 0.4, setSubProgress(0.5) sets start 0.4 and share 0.5; onProgress(0.5)
	 * then gives 0.4 + 0.5 × 0.5 = 0.65.
	 */
	@Override
	public void onProgress(float totalPercentage) {
		totalPercentage = totalPercentage > 1 ? 1 : totalPercentage;
			totalPercentage = totalPercentage < 0 ? 0 : totalPercentage;
		current_progress = current_start_point + totalPercentage * current_percent;
		onProgressValue(current_progress);
	}
	
	public abstract void onProgressValue(float progress);

	@Override
	public void setSubProgress(float percentage) {
		current_start_point = current_progress;
		percentage = percentage <= 0 ? 0.001f : percentage;
		// The share is capped at what is left, so at 0.4 a request of 0.8 becomes 0.6 and progress
		// cannot pass 1; requests of zero or less become 0.001, keeping getSubProgress's divisor
		// positive.
		current_percent = (percentage > 1 - current_progress) ? (1 - current_progress) : percentage;
	}

}
