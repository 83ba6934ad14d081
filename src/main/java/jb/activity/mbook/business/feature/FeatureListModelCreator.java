/*
 * Rebuilds FeatureListModel objects through the model's Parcel constructor and sizes arrays for
 * them; it serves as FeatureListModel.CREATOR.
 */
package jb.activity.mbook.business.feature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题实体序列化创建类
 * 
 */

class FeatureListModelCreator implements Parcelable.Creator {

	@Override
	public FeatureListModel createFromParcel(Parcel in) {
		return new FeatureListModel(in);
	}

	@Override
	public FeatureListModel[] newArray(int size) {
		return new FeatureListModel[size];
	}

}
