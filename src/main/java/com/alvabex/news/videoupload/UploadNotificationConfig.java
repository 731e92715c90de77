package com.alvabex.news.videoupload;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the status-bar notification of one upload shows: a title and small icon for every state,
 * the message of each state (in progress, completed, failed, cancelled), and an optional button
 * while in progress (for example cancel) and after a failure (for example retry). A state without
 * a message keeps the title only. It travels to UploadService inside the upload request.
 */
public class UploadNotificationConfig implements Parcelable {

    public static final Creator<UploadNotificationConfig> CREATOR = new Creator<UploadNotificationConfig>() {
        @Override
        public UploadNotificationConfig createFromParcel(Parcel in) {
            return new UploadNotificationConfig(in);
        }

        @Override
        public UploadNotificationConfig[] newArray(int size) {
            return new UploadNotificationConfig[size];
        }
    };

    private final String title;
    private final int iconResourceId;
    private String progressMessage;
    private String progressActionTitle;
    private PendingIntent progressAction;
    private String completedMessage;
    private String errorMessage;
    private String errorActionTitle;
    private PendingIntent errorAction;
    private String cancelledMessage;

    public UploadNotificationConfig(String title, int iconResourceId) {
        this.title = title;
        this.iconResourceId = iconResourceId;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected UploadNotificationConfig(Parcel in) {
        title = in.readString();
        iconResourceId = in.readInt();
        progressMessage = in.readString();
        progressActionTitle = in.readString();
        progressAction = in.readParcelable(PendingIntent.class.getClassLoader());
        completedMessage = in.readString();
        errorMessage = in.readString();
        errorActionTitle = in.readString();
        errorAction = in.readParcelable(PendingIntent.class.getClassLoader());
        cancelledMessage = in.readString();
    }

    /**
     * actionTitle and action may be null for a progress notification without a button.
     */
    public UploadNotificationConfig setProgress(String message, String actionTitle, PendingIntent action) {
        this.progressMessage = message;
        this.progressActionTitle = actionTitle;
        this.progressAction = action;
        return this;
    }

    public UploadNotificationConfig setCompleted(String message) {
        this.completedMessage = message;
        return this;
    }

    /**
     * actionTitle and action may be null for an error notification without a button.
     */
    public UploadNotificationConfig setError(String message, String actionTitle, PendingIntent action) {
        this.errorMessage = message;
        this.errorActionTitle = actionTitle;
        this.errorAction = action;
        return this;
    }

    public UploadNotificationConfig setCancelled(String message) {
        this.cancelledMessage = message;
        return this;
    }

    String getTitle() {
        return title;
    }

    int getIconResourceId() {
        return iconResourceId;
    }

    String getProgressMessage() {
        return progressMessage;
    }

    String getProgressActionTitle() {
        return progressActionTitle;
    }

    PendingIntent getProgressAction() {
        return progressAction;
    }

    String getCompletedMessage() {
        return completedMessage;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    String getErrorActionTitle() {
        return errorActionTitle;
    }

    PendingIntent getErrorAction() {
        return errorAction;
    }

    String getCancelledMessage() {
        return cancelledMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(iconResourceId);
        dest.writeString(progressMessage);
        dest.writeString(progressActionTitle);
        dest.writeParcelable(progressAction, flags);
        dest.writeString(completedMessage);
        dest.writeString(errorMessage);
        dest.writeString(errorActionTitle);
        dest.writeParcelable(errorAction, flags);
        dest.writeString(cancelledMessage);
    }
}
