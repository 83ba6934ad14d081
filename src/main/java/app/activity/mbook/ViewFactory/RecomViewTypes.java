/*
 * Lazily created singleton that reports how many row view types the recommendation list uses.
 */
package app.activity.mbook.ViewFactory;

/**
 * The row types of the recommendation list: RecomViewAdapter gives types 0 to 38.
 */
public class RecomViewTypes {

	/**
	 * Covers types 0 to 38, which makes 39 in all.
	 */
	private static final int TYPE_COUNT = 39;

	private static RecomViewTypes instance;

	/**
	 * Synchronized, so that two threads calling this the first time still share one instance.
	 */
	public static synchronized RecomViewTypes getInstance() {
		if (instance == null) {
			instance = new RecomViewTypes();
		}
		return instance;
	}

	public int getTypeCount() {
		return TYPE_COUNT;
	}
}
