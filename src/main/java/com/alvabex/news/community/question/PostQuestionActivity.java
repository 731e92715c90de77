/*
 * Forwards a single photo to the question composer and relays the composer's outcome to whoever
 * started this screen, without showing a UI of its own. Callers build the launch intent through
 * IntentBuilder. onCreate turns the extras into a photo list and starts the composer for a result.
 * onActivityResult then copies the result code and finishes.
 */
package com.alvabex.news.community.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks a question with a photo taken by the camera ("camera.image.path", a file) or picked from the
 * gallery ("gallery.image.uri"). The question is written in PostComposingActivity; this screen
 * returns RESULT_OK once it has been published.
 */
public class PostQuestionActivity extends Activity {

    private static final int REQUEST_COMPOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance skips the launch, so recreation does not open a second composer; the
        // one already started still reports back through onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<Uri> photos = new ArrayList<>();
        String galleryImage = getIntent().getStringExtra("gallery.image.uri");
        String cameraImage = getIntent().getStringExtra("camera.image.path");
        // The gallery URI wins when both extras are set, so the list holds at most one photo; with
        // neither, an empty list is sent.
        if (!TextUtils.isEmpty(galleryImage)) {
            photos.add(Uri.parse(galleryImage));
        } else if (!TextUtils.isEmpty(cameraImage)) {
            photos.add(Uri.fromFile(new File(cameraImage)));
        }
        Intent intent = new Intent(this, PostComposingActivity.class);
        intent.putExtra("post.type", "question");
        intent.putParcelableArrayListExtra("photo.post.object", photos);
        startActivityForResult(intent, REQUEST_COMPOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPOSE) {
            // Any code is passed on unchanged, RESULT_CANCELED included; the composer's data
            // intent is not forwarded.
            setResult(resultCode);
            finish();
        }
    }

    public static class IntentBuilder {
        private Bundle mExtras;

        private IntentBuilder() {
            mExtras = new Bundle();
        }

        public static IntentBuilder getBuilder() {
            return new IntentBuilder();
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, PostQuestionActivity.class);
            intent.putExtras(mExtras);
            return intent;
        }

        /**
         * Each setter overwrites an earlier value for the same key; build copies the collected
         * extras into a new intent.
         */
        public IntentBuilder setGalleryImageData(String imageUri) {
            mExtras.putString("gallery.image.uri", imageUri);
            return this;
        }

        public IntentBuilder setCameraImageData(String imagePath) {
            mExtras.putString("camera.image.path", imagePath);
            return this;
        }
    }
}
