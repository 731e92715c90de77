/*
 * Copies community type, label and following lists from LabelsDatabase into the in-memory
 * LabelCache on the IntentService worker thread, then announces that it has finished with a
 * broadcast. onHandleIntent wraps loadInitialValuesFromCache in a foreground period and ends that
 * period afterwards.
 */
package com.alvabex.news.labels;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeInfo;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.NotificationUtils;

import java.util.List;

public class LabelsDBservice extends IntentService {

    public LabelsDBservice() {
        super("LabelsDBservice");
    }

    public LabelsDBservice(String name) {
        super(name);
    }

    /**
     * The type info list is copied even when null or empty. The label info, label and following
     * lists are copied only when non-empty, so an empty table leaves whatever the cache already
     * held.
     */
    private void loadInitialValuesFromCache() {
        List<CommunityTypeInfo> cots = LabelsDatabase.getInstance().getCommunityTypeInfoList();
        LabelCache.getInstance().setCommunityTypeInfoList(cots);

        List<CommunityLabelInfo> cot = LabelsDatabase.getInstance().getCommunityLabelsInfoList();
        if (cot != null && cot.size() > 0) {
            LabelCache.getInstance().setCommunityLabelInfoList(cot);
        }
        List<CommunityLabel> cots2 = LabelsDatabase.getInstance().getCommunityLabelsList();
        if (cots2 != null && cots2.size() > 0) {
            LabelCache.getInstance().setCommunityLabelList(cots2);
        }
        List<FollowResponse> frestult = LabelsDatabase.getInstance().getFollowingList();
        if (frestult != null && frestult.size() > 0) {
            String languageId = String.valueOf(CountrySharedPreference.getInstance().getLanguageId());
            LabelCache.getInstance().setFollowingList(frestult, languageId);
        }
        // Sent after every cache write, so a receiver of the labelsfetch action can read the cache
        // at once. It is sent even when nothing was loaded.
        sendBroadcast(new Intent("labelsfetch"));
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // On API level O and above, notification id 6 is shown while the load runs;
        // stopForeground(true) removes it afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(6, NotificationUtils.getNotification(this));

        }
        loadInitialValuesFromCache();
        stopForeground(true);

    }
}
