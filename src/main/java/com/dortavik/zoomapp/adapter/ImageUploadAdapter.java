/*
 * Shows one upload cell per ImageUploadState, each with a photo, a placeholder, a status message
 * and a retry control, and hands user actions back to the hosting Activity. onBindViewHolder
 * chooses which of these views show from the state's server upload status and bitmap. Tapping the
 * cell starts the camera with requestCode, after telling the Activity which position the result
 * belongs to. Tapping retry asks the Activity to upload that position again. The Activity must
 * implement ImageUploadable, since both click handlers cast it to that interface.
 */
package com.dortavik.zoomapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.UploadStatus;
import com.dortavik.zoomapp.model.ImageUploadState;

import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constant {
    public static final String TAG = "ImageUploadAdapter";
    /**
     * Each element's status and bitmap decide how its cell looks every time the cell is bound.
     */
    public List<ImageUploadState> imageUploadStateList;
    public Activity activity;
    /**
     * Passed unchanged with the camera request and with both ImageUploadable callbacks.
     */
    public int requestCode;

    public ImageUploadAdapter(Activity activity, List<ImageUploadState> imageUploadStateList, int requestCode) {
        this.activity = activity;
        this.imageUploadStateList = imageUploadStateList;
        this.requestCode = requestCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v = LayoutInflater.from(activity).inflate(R.layout.cell_image_upload, parent, false);
        viewHolder = new ImageUploadViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageUploadViewHolder viewHolder = (ImageUploadViewHolder) holder;
        final ImageUploadState imageUploadState = imageUploadStateList.get(position);

        if (imageUploadState.getImageBitmap() != null) {
            viewHolder.image.setImageBitmap(imageUploadState.getImageBitmap());
        }

        // Pending shows the bitmap, or the placeholder when there is none, and hides message and
        // retry. Started shows the image with an uploading message in the default colour. Failed
        // adds retry and a red failure message. Uploaded hides both message and retry.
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
                viewHolder.message.setVisibility(View.GONE);
                break;
            case UPLOADED_STARTED:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.GONE);
                viewHolder.message.setVisibility(View.VISIBLE);
                viewHolder.message.setText(activity.getResources().getString(R.string.uploading));
                // The inflated colours are restored here because a recycled holder may still carry
                // the red set in the failed case.
                viewHolder.message.setTextColor(viewHolder.defaultMessageColors);
                break;
            case UPLOAD_FAILED:
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.VISIBLE);
                viewHolder.message.setVisibility(View.VISIBLE);
                viewHolder.message.setText(activity.getResources().getString(R.string.upload_failed));
                viewHolder.message.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case UPLOADED:
                viewHolder.imageContainer.setClickable(false);
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imagePlaceholder.setVisibility(View.GONE);
                viewHolder.retryContainer.setVisibility(View.GONE);
                viewHolder.message.setVisibility(View.GONE);

                break;

        }

        // position is captured when the row is bound, so both callbacks report the slot this row
        // showed at that time.
        viewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ((ImageUploadable) activity).updateCurrentImagePositon(position,requestCode);
                activity.startActivityForResult(intent, requestCode);


            }
        });

        // This must follow setOnClickListener, which makes a view clickable again. It undoes that
        // for uploaded rows, so tapping an uploaded image does not open the camera.
        viewHolder.imageContainer.setClickable(imageUploadState.getServerUploadStatus() != UploadStatus.UPLOADED);

        viewHolder.retryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An adapter without a host Activity ignores retry taps.
                if(activity == null)
                    return;
                ImageUploadable imageUploadable = (ImageUploadable) activity;
                if (imageUploadable != null) {
                    imageUploadable.uploadImageForPosition(position,requestCode);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null list passed to setImageUploadStateList yields no
        // cells.
        return imageUploadStateList != null ? imageUploadStateList.size() : 0;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller must notify the adapter
     * before the change appears.
     */
    public void setImageUploadStateList(List<ImageUploadState> imageUploadStateList){
        this.imageUploadStateList=imageUploadStateList;
    }

    public static class ImageUploadViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout imageContainer;
        public ImageView imagePlaceholder;
        public TextView message;
        public LinearLayout retryContainer;
        /**
         * Holds the text colours the message view had when it was inflated, so the uploading state
         * can undo the failure red.
         */
        private ColorStateList defaultMessageColors;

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
