/*
 * Shows one upload cell per ImageUploadState and lets the user capture a photo into a file or
 * retry a failed upload, reporting both through an ImageUploadable listener. Binding picks which
 * views show from the state's upload status. An uploaded state with a URL loads that URL with
 * Glide; otherwise any held bitmap is shown. Tapping a cell creates a JPEG file in the app's
 * external pictures folder, records its path in currentPhotoPath, tells the listener the position
 * and asks it to start the camera with that file as output. Afterwards the caller reads the path
 * with getCurrentPhotoPath and clears it with resetCurrentUriAndImagePath.
 */
package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.UploadStatus;
import com.dortavik.zoomapp.model.ImageUploadState;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImageUploadAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constant {
    public static final String TAG = "ImageUploadAdapterNew";
    public List<ImageUploadState> imageUploadStateList;
    public int requestCode;
    /**
     * Holds the absolute path of the last file made by createImageFile. It stays set until
     * resetCurrentUriAndImagePath, and a later tap simply overwrites it.
     */
    public String currentPhotoPath;
    public Context context;
    /**
     * May be null. In that case a tap still creates a file, but no camera starts and nothing is
     * reported.
     */
    public ImageUploadable listener;

    public ImageUploadAdapterNew(Context context, ImageUploadable listener, List<ImageUploadState> imageUploadStateList, int requestCode) {
        this.context = context;
        this.listener = listener;
        this.imageUploadStateList = imageUploadStateList;
        this.requestCode = requestCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v = LayoutInflater.from(context).inflate(R.layout.cell_image_upload, parent, false);
        viewHolder = new ImageUploadAdapterNew.ImageUploadViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageUploadViewHolder viewHolder = (ImageUploadViewHolder) holder;
        final ImageUploadState imageUploadState = imageUploadStateList.get(position);

        // Cancels any Glide load still aimed at this recycled ImageView, so a URL requested for an
        // earlier row cannot land on this one after its bitmap is set.
        Glide.with(context).clear(viewHolder.image);
        if (imageUploadState.getImageBitmap() != null) {
            viewHolder.image.setImageBitmap(imageUploadState.getImageBitmap());
        }

        switch (imageUploadState.getServerUploadStatus()) {
            case UPLOAD_PENDING:
                if (imageUploadState.getImageBitmap() != null) {
                    viewHolder.image.setImageBitmap(imageUploadState.getImageBitmap());
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.imagePlaceholder.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.imagePlaceholder.setVisibility(View.VISIBLE);
                }
                viewHolder.retryContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the message's space, so the cell keeps the same
                // height in all four states.
                viewHolder.message.setVisibility(View.INVISIBLE);
                break;
            case UPLOADED_STARTED:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.GONE);
                viewHolder.message.setVisibility(View.VISIBLE);
                viewHolder.message.setText(context.getResources().getString(R.string.uploading));
                // The inflated colours are restored because a recycled holder may still carry the
                // red of the failed state.
                viewHolder.message.setTextColor(viewHolder.defaultMessageColors);
                break;
            case UPLOAD_FAILED:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.VISIBLE);
                viewHolder.message.setVisibility(View.VISIBLE);
                viewHolder.message.setText(context.getResources().getString(R.string.upload_failed));
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case UPLOADED:
                // The server URL takes precedence over the local bitmap. thumbnail(0.5f) first
                // shows a half-resolution load, the cross-fade blends in the full image, and ALL
                // caches both the source and the resized results on disk.
                if (!TextUtils.isEmpty(imageUploadState.getUrl())) {
                    Glide.with(context).load(imageUploadState.getUrl())
                            .thumbnail(0.5f)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.image);
                } else if (imageUploadState.getImageBitmap() != null) {
                    viewHolder.image.setImageBitmap(imageUploadState.getImageBitmap());
                }
                viewHolder.imageContainer.setClickable(false);
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.GONE);
                viewHolder.message.setVisibility(View.INVISIBLE);
                break;
        }

        // The lambdas capture position at bind time, so the callbacks report the slot this row
        // showed when it was bound.
        viewHolder.imageContainer.setOnClickListener(view -> dispatchTakePictureIntent(position));
        // This is placed after setOnClickListener, which turns clickability back on, so that
        // uploaded cells ignore taps.
        viewHolder.imageContainer.setClickable(imageUploadState.getServerUploadStatus() != UploadStatus.UPLOADED);

        viewHolder.retryContainer.setOnClickListener(v -> {
            if (listener != null) {
                listener.uploadImageForPosition(position, requestCode);
            }
        });

    }

    private void dispatchTakePictureIntent(int position) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity can handle the capture intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            // photoFile is null only when createImageFile threw. No camera starts then, and
            // currentPhotoPath keeps its previous value.
            if (photoFile != null) {
                Uri photoUri;
                // Up to API 19 a plain file Uri is handed to the camera. Later versions use a
                // content Uri from FileProvider, whose authority packageName + ".provider" must
                // match a provider the app declares, or getUriForFile throws.
                if (Build.VERSION.SDK_INT <= 19) {
                    photoUri = Uri.fromFile(photoFile);
                } else {
                    photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                if (listener != null) {
                    // The position is reported before the camera is requested, so the listener
                    // already knows which slot the captured file belongs to when the result
                    // returns.
                    listener.updateCurrentImagePositon(position, requestCode);
                }

                if (listener != null) {
                    listener.requestActivityForResult(takePictureIntent, requestCode);
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {

        // The name prefix is JPEG_ followed by the pattern yyyyMMdd_HHmmss and an underscore.
        // createTempFile adds a random part before .jpg, so two taps within the same second still
        // get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public int getItemCount() {
        return imageUploadStateList != null ? imageUploadStateList.size() : 0;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /**
     * After this call, getCurrentPhotoPath returns null until the next tap creates a file.
     */
    public void resetCurrentUriAndImagePath() {
        currentPhotoPath = null;
    }

    public static class ImageUploadViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout imageContainer;
        public ImageView imagePlaceholder;
        public TextView message;
        public LinearLayout retryContainer;
        /**
         * Holds the colours the message view had when it was inflated, used to undo the failure
         * red.
         */
        public ColorStateList defaultMessageColors;

        public ImageUploadViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.imageContainer = (RelativeLayout) itemView.findViewById(R.id.image_container);
            this.imagePlaceholder = (ImageView) itemView.findViewById(R.id.image_placeholder);
            this.retryContainer = (LinearLayout) itemView.findViewById(R.id.retry_container);
            this.message = (TextView) itemView.findViewById(R.id.message);
            this.defaultMessageColors = this.message.getTextColors();

        }
    }
}
