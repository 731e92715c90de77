/*
 * Passes a bucket-model list between callers through one shared enum instance; hasData is true
 * only for a non-null, non-empty list.
 */
package com.alvabex.news.other;

import com.alvabex.news.detailed.BucketModel;

import java.util.List;

public class HomeListUltraPagerAdepter {

	public static enum DataHolderHome {

		INSTANCE;
		private List<BucketModel> mObjectList;

		/**
		 * Hands the list out once: the slot is cleared, so later calls return null until setData
		 * runs again.
		 */
		public static List<BucketModel> getData() {
			List<BucketModel> mObjectList1 = INSTANCE.mObjectList;
			INSTANCE.mObjectList = null;
			return mObjectList1;
		}

		public static boolean hasData() {
			return (INSTANCE.mObjectList != null && !INSTANCE.mObjectList.isEmpty());
		}

		public static void setData(List<BucketModel> mObjectList) {
			INSTANCE.mObjectList = mObjectList;
		}
	}
}
