/*
 * Shows a four-column grid of image slots and uploads the captured photos to one of three server
 * endpoints. The host supplies an adapter and a list of ImageUploadState slots, records which slot
 * the camera was opened for, and then passes the camera result back. That gives the slot a bitmap,
 * a path and a pending status, and adds a new empty slot while below the maximum. Each upload
 * entry point walks the fillable slots, then compresses and enqueues every one not yet uploaded.
 * The asynchronous callbacks update each slot's status and two shared counters, and the
 * ImageUploadHandler is told success or failure once the counters show every slot is accounted
 * for.
 */
package com.dortavik.zoomapp.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.CargonetEntityType;
import com.dortavik.zoomapp.enums.DEPSDocumentType;
import com.dortavik.zoomapp.enums.UploadStatus;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.ImageUploadState;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;
import com.dortavik.zoomapp.utils.FileUtils;
import com.dortavik.zoomapp.utils.ImageUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dortavik.zoomapp.Utility.getToken;
import static com.dortavik.zoomapp.Utility.handleCallFailure;
import static com.dortavik.zoomapp.Utility.handleResponseNotSuccess;
import static com.dortavik.zoomapp.Utility.sendCustomEvent;
import static com.dortavik.zoomapp.enums.UploadStatus.UPLOADED;
import static com.dortavik.zoomapp.enums.UploadStatus.UPLOADED_STARTED;
import static com.dortavik.zoomapp.enums.UploadStatus.UPLOAD_FAILED;

public class ImageUploadRecyclerView extends LinearLayout {
    /**
     * Compared with ResponseDTO.getStatus() in every upload callback; only an exact match marks a
     * slot UPLOADED.
     */
    public String SUCCESS = "SUCCESS";
    public String FAILURE = "FAILURE";
    public Context context;
    /**
     * Supplied through setAdapter; it owns the current photo path and is notified after each slot
     * status change so the grid redraws that cell.
     */
    public ImageUploadAdapterNew imageUploadAdapter;
    public final String TAG = ImageUploadRecyclerView.class.getSimpleName();
    public RecyclerView mImageUploadRecyclerView1;
    /**
     * Receives setImageCaptured when the first slot gains an image, and setImageUploadStatus(true
     * or false) when an upload round settles.
     */
    public ImageUploadHandler handler;
    public ZoomWmsApis apiService;
    /**
     * Set to true only when every slot to upload ended UPLOADED; read back through isUploadDone.
     */
    public boolean uploadDone;
    /**
     * Slots that ended UPLOADED in the current round, counting slots already uploaded before the
     * round began.
     */
    public int completedUploadCount;
    public DEPSDocumentType depsDocumentType = DEPSDocumentType.DEPS_REPORTED;
    /**
     * Only the first record's id is sent by uploadImageForPosition; the list is kept so that
     * method can check it is present.
     */
    public List<DEPSRecordTaskDetailDTO> depsRecordDetailDTOList;
    /**
     * Slots accounted for in the current round: already uploaded, or dispatched with an image
     * path. When it reaches getTotalImageTobeUploaded, every outcome is known or pending.
     */
    public int notNullCount;
    public int currentImagePickId = -1;// -1 : default value
    /**
     * Mirrors imageUploadStateList.size(); set in setAdapter and incremented only when
     * handleCameraIntentResult appends a slot.
     */
    public int count = 0;
    public TextView imageUploadHeader;
    public List<ImageUploadState> imageUploadStateList;
    /**
     * Passed with HEIGHT to ImageUtil.getBitmapFromFile when a captured photo is loaded into its
     * slot.
     */
    public static final int WIDTH = 2576;
    public static final int HEIGHT = 1932;

    public interface ImageUploadHandler {
        void setImageCaptured();
        void setImageUploadStatus(boolean uploadStatus);
    }

    public void setHandler(ImageUploadHandler handler) {
        this.handler = handler;
    }

    public List<ImageUploadState> getImageUploadStateList() {
        return imageUploadStateList;
    }

    public void setDepsDocumentType(DEPSDocumentType depsDocumentType) {
        this.depsDocumentType = depsDocumentType;
    }

    /**
     * All three constructors store the context before init, because init and the upload methods
     * read this field.
     */
    public ImageUploadRecyclerView(Context context) {
        super(context);
        this.context = context;
        init(null, context);
    }

    public ImageUploadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, context);
    }

    public ImageUploadRecyclerView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, context);
    }

    /**
     * Inflates the layout with attachToRoot true, so its children become children of this
     * LinearLayout, then wires the grid and creates the API client that every upload call uses.
     */
    private void init(AttributeSet attrs, Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.image_upload_recycler_view, this, true);
        mImageUploadRecyclerView1 = mainView.findViewById(R.id.image_upload_recycler_view1);
        imageUploadHeader = mainView.findViewById(R.id.step0_header);
        setUpImageUploaderLayout1(context);
        apiService = ApiClient.getZoomWmsClient();
    }

    /**
     * Must be called before any camera result or upload, because those methods read the list, the
     * adapter and count. The list is kept by reference, so slots appended later also appear in the
     * caller's list.
     */
    public void setAdapter(ImageUploadAdapterNew imageUploadAdapter, List<ImageUploadState> imageUploadStateList) {
        count = imageUploadStateList.size();
        this.imageUploadStateList = imageUploadStateList;
        this.imageUploadAdapter = imageUploadAdapter;
        mImageUploadRecyclerView1.setAdapter(imageUploadAdapter);
        imageUploadAdapter.notifyDataSetChanged();
    }

    /**
     * setHasFixedSize lets the RecyclerView skip relayout of itself when items change; the grid
     * shows four slots per row.
     */
    private void setUpImageUploaderLayout1(Context context) {
        mImageUploadRecyclerView1.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mImageUploadRecyclerView1.setLayoutManager(layoutManager);
    }

    public void updateCurrentImagePositon(int currentImagePosition, int action) {
        // Only the camera request code records the position; any other action leaves the pick id unchanged.
        if(action == Constant.BundleKey.REQUEST_CODE_IMAGE_CAPTURE) {
            this.currentImagePickId = currentImagePosition;
        }
    }

    /**
     * Applies a finished capture to the slot chosen through updateCurrentImagePositon. It returns
     * early while the pick id is still -1 or beyond the list, for example after a capture not
     * started with the camera request code.
     */
    public void handleCameraIntentResult() {
        if(currentImagePickId < 0 || currentImagePickId >= count)
            return;
        ImageUploadState imageUploadState = imageUploadStateList.get(currentImagePickId);
        // The path comes from the adapter, which launched the camera; setting the url to null
        // makes the new local file the slot's image, and UPLOAD_PENDING marks it for the next
        // upload round.
        String mCurrentPhotoPath = imageUploadAdapter.getCurrentPhotoPath();
        imageUploadState.setImageBitmap(ImageUtil.getBitmapFromFile(mCurrentPhotoPath, WIDTH, HEIGHT));
        imageUploadState.setImagePath(mCurrentPhotoPath);
        imageUploadState.setUrl(null);
        imageUploadState.setServerUploadStatus(UploadStatus.UPLOAD_PENDING);
        // Add an empty slot after the last one, up to 8 slots
        if(currentImagePickId == count - 1 && count < Constant.MAX_IMAGE_UPLOAD_COUNT) {
            imageUploadStateList.add(new ImageUploadState());
            count++;
            // getImageCaptured checks slot 0, so the handler hears about the first image only when
            // the append branch runs.
            if(getImageCaptured())
                handler.setImageCaptured();
            imageUploadAdapter.notifyDataSetChanged();
            mImageUploadRecyclerView1.scrollToPosition(count-1);
        }
        else {
            imageUploadAdapter.notifyDataSetChanged();
            mImageUploadRecyclerView1.scrollToPosition(currentImagePickId);
        }
    }

    /**
     * DEPS entry point: it resets both counters, then either counts each slot as already done or
     * dispatches it. Dispatch raises notNullCount synchronously before the request is enqueued, so
     * by the end of the loop the counter covers every slot with a path.
     */
    public void uploadImage(List<DEPSRecordTaskDetailDTO> depsRecordDetailDTOList) {
        this.depsRecordDetailDTOList = depsRecordDetailDTOList;
        boolean anyImageInUploading = false;
        notNullCount = 0;
        completedUploadCount = 0;
        // getTotalImageTobeUploaded leaves out the trailing empty slot, so the loop visits only
        // slots that can hold an image.
        for(int index=0;index<getTotalImageTobeUploaded();index++) {

            // Already uploaded images count as done:
            if (imageUploadStateList != null && imageUploadStateList.get(index) != null && imageUploadStateList.get(index).getServerUploadStatus().equals(UPLOADED)) {
                notNullCount = notNullCount + 1;
                completedUploadCount = completedUploadCount + 1;
            } else {
                // call upload Image
                uploadImageForPosition(index);
                anyImageInUploading = true;
            }
        }

        // With nothing dispatched, no callback will ever fire, so success is reported here. With
        // slots dispatched but no DEPS record, uploadImageForPosition skips every one, so failure
        // is reported at once instead.
        if(!anyImageInUploading) {
            uploadDone = true;
            handler.setImageUploadStatus(uploadDone);
        } else if(depsRecordDetailDTOList == null || depsRecordDetailDTOList.isEmpty()) {
            handler.setImageUploadStatus(false);
        }
    }

    /**
     * Same round logic as the DEPS version, but each slot goes through
     * uploadImageForPositionForAsset with the service request and entry ids, and no record list is
     * needed.
     */
    public void uploadImage(Long serviceRequestId, Long cargoNetEntryId) {
        boolean anyImageInUploading = false;
        notNullCount = 0;
        completedUploadCount = 0;
        for(int index=0;index<getTotalImageTobeUploaded();index++) {

            // Already uploaded images count as done:
            if (imageUploadStateList != null && imageUploadStateList.get(index) != null && imageUploadStateList.get(index).getServerUploadStatus().equals(UPLOADED)) {
                notNullCount = notNullCount + 1;
                completedUploadCount = completedUploadCount + 1;
            } else {
                // call upload Image
                uploadImageForPositionForAsset(index, serviceRequestId, cargoNetEntryId);
                anyImageInUploading = true;
            }
        }

        if(!anyImageInUploading) {
            uploadDone = true;
            handler.setImageUploadStatus(uploadDone);
        }
    }

    /**
     * Damage-photo round; assetCode and cargonetEntityType are accepted, but only cargoNetId
     * reaches uploadImageForPositionForAssetDamage.
     */
    public void uploadImageForAssetDamage(Long assetCode, Long cargoNetId, CargonetEntityType cargonetEntityType) {
        boolean anyImageInUploading = false;
        notNullCount = 0;
        completedUploadCount = 0;
        for(int index=0;index<getTotalImageTobeUploaded();index++) {

            // Already uploaded images count as done:
            if (imageUploadStateList != null && imageUploadStateList.get(index) != null && imageUploadStateList.get(index).getServerUploadStatus().equals(UPLOADED)) {
                notNullCount = notNullCount + 1;
                completedUploadCount = completedUploadCount + 1;
            } else {
                // call upload Image
                uploadImageForPositionForAssetDamage(index, cargoNetId);
                anyImageInUploading = true;
            }
        }

        if(!anyImageInUploading) {
            uploadDone = true;
            handler.setImageUploadStatus(uploadDone);
        }
    }

    /**
     * Uses a Compressor built from the context with its default settings. Each caller catches the
     * declared errors and treats a missing result as a failed upload for that slot.
     */
    public File getCompressedFile(Context context, File file) throws OutOfMemoryError, NullPointerException, IOException {
        Compressor compressor = new Compressor(context);
        File compressedFile = compressor.compressToFile(file);
        return compressedFile;
    }

    /**
     * Uploads one DEPS slot. A slot without an image path, or a call made without a record list,
     * returns without counting, so it never adds to notNullCount.
     */
    public void uploadImageForPosition(int currentPosition) {
        String image_path = imageUploadStateList.get(currentPosition).getImagePath();

        // Upload only when an image path is set and a DEPS record is available:
        if(context != null && image_path != null && depsRecordDetailDTOList!= null && !depsRecordDetailDTOList.isEmpty() && apiService != null) {
            notNullCount = notNullCount + 1;

            // UPLOADED_STARTED is shown in the grid while the request is in flight.
            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED_STARTED);
            imageUploadAdapter.notifyItemChanged(currentPosition);
            File originalFile = FileUtils.getFile(image_path);

            File compressedFile = null;
            try {
                compressedFile = getCompressedFile(context, originalFile);
            } catch (OutOfMemoryError | NullPointerException | IOException e) {
                String error = "Error in uploading image: " + e.getMessage();
                Log.e(TAG, error, e);
            }

            // A failed compression ends this slot now. Failure is reported only if this slot was
            // the last one needed to bring notNullCount up to the total; otherwise a later
            // callback makes the report.
            if(compressedFile == null) {
                imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                imageUploadAdapter.notifyItemChanged(currentPosition);
                if(handler != null && notNullCount == getTotalImageTobeUploaded()) {
                    handler.setImageUploadStatus(false);
                }
                return;
            }

            // Create RequestBody instance from file:
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), compressedFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("data", originalFile.getName(), requestFile);
            // depsDocumentType is sent as its enum name and defaults to DEPS_REPORTED unless
            // setDepsDocumentType changed it.
            Call<ResponseDTO<String>> call = apiService.uploadDEPSImage(getToken(context), String.valueOf(depsDocumentType), depsRecordDetailDTOList.get(0).getId(), body);
            call.enqueue(new Callback<ResponseDTO<String>>() {
                @Override
                public void onResponse(
                        Call<ResponseDTO<String>> call, Response<ResponseDTO<String>> response
                ) {
                    Log.d(TAG, "Success: " + currentPosition + " " + String.valueOf(response.body()));
                    // Every HTTP response, successful or not, is first passed to sendCustomEvent.
                    sendCustomEvent(context, null, response);

                    if(response.isSuccessful()) {
                        ResponseDTO<String> responseDTO = response.body();
                        // An HTTP success still counts as a failure unless the body's status
                        // equals SUCCESS; on success the local photo file is deleted once the
                        // upload is confirmed.
                        if(responseDTO != null && responseDTO.getStatus() != null && responseDTO.getStatus().equals(SUCCESS)) {
                            Log.d(TAG, "index: " + currentPosition + " UPLOADED");
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED);
                            completedUploadCount = completedUploadCount + 1;
                            File file = FileUtils.getFile(imageUploadStateList.get(currentPosition).getImagePath());
                            if (file.exists()) {
                                originalFile.delete();
                            }
                        } else {
                            handleResponseNotSuccess(context, response.body());
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                        // Example with a total of 3, where slot 0 was already uploaded and slots 1
                        // and 2 are dispatched: notNullCount is 3 and completedUploadCount starts
                        // at 1. Slot 1 succeeding makes it 2; slot 2 failing leaves it at 2, and
                        // because notNullCount equals 3 the handler gets false.
                        int totalUploadCount = getTotalImageTobeUploaded();
                        if(completedUploadCount == totalUploadCount) {
                            Log.d(TAG, "DEPS IMAGE UPLOADED");
                            if(handler != null) {
                                uploadDone = true;
                                handler.setImageUploadStatus(uploadDone);
                            }
                        }
                        // All uploads finished but some failed
                        else if(notNullCount == totalUploadCount && handler != null) {
                            handler.setImageUploadStatus(false);
                        }
                    } else {
                        handleCallFailure(context, response);
                        imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        if(notNullCount == getTotalImageTobeUploaded() && handler != null) {
                            handler.setImageUploadStatus(false);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                    }
                }

                @Override
                public void onFailure(Call<ResponseDTO<String>> call, Throwable t) {
                    Log.d(TAG, "Failed: " + currentPosition + " " + t);
                    Toast.makeText(context, "Image upload failed", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "index: " + currentPosition + " UPLOAD FAILED");
                    imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                    int totalUploadCount = getTotalImageTobeUploaded();
                    if(notNullCount == totalUploadCount && handler != null) {
                        handler.setImageUploadStatus(false);
                    }

                    imageUploadAdapter.notifyItemChanged(currentPosition);
                }
            });
        }
    }

    /**
     * Cargonet upload for one slot. Unlike the DEPS version, it needs only an image path to count
     * and send the slot; the ids are passed straight to uploadCargonetImage with the part named
     * "image".
     */
    public void uploadImageForPositionForAsset(int currentPosition, Long serviceRequestId, Long cargoNetEntryId) {
        String image_path = imageUploadStateList.get(currentPosition).getImagePath();

        // Upload only when an image path is set:
        if(image_path != null) {
            notNullCount = notNullCount + 1;

            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED_STARTED);
            imageUploadAdapter.notifyItemChanged(currentPosition);
            File originalFile = FileUtils.getFile(image_path);

            File compressedFile = null;
            try {
                compressedFile = getCompressedFile(context, originalFile);
            } catch (OutOfMemoryError | NullPointerException | IOException e) {
                String error = "Error in uploading image: " + e.getMessage();
                Log.e(TAG, error, e);
            }

            // Same early failure path as the DEPS upload: the slot is marked failed and false is
            // reported only if every slot is already counted.
            if(compressedFile == null) {
                imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                imageUploadAdapter.notifyItemChanged(currentPosition);
                if(handler != null && notNullCount == getTotalImageTobeUploaded()) {
                    handler.setImageUploadStatus(false);
                }
                return;
            }

            // Create RequestBody instance from file:
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), compressedFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", originalFile.getName(), requestFile);
            Call<ResponseDTO<String>> call = apiService.uploadCargonetImage(getToken(context), body, serviceRequestId, cargoNetEntryId);
            call.enqueue(new Callback<ResponseDTO<String>>() {
                @Override
                public void onResponse(
                        Call<ResponseDTO<String>> call, Response<ResponseDTO<String>> response
                ) {
                    // If the context is no longer available, the response is dropped entirely; the
                    // slot stays UPLOADED_STARTED and neither counter moves.
                    if(!Utility.isContextAvaiable(context))
                        return;
                    sendCustomEvent(context, null, response);
                    if(response.isSuccessful()) {
                        Log.d(TAG, "Success: " + currentPosition + " " + String.valueOf(response.body()));
                        ResponseDTO<String> responseDTO = response.body();
                        if(responseDTO != null && responseDTO.getStatus() != null && responseDTO.getStatus().equals(SUCCESS)) {
                            Log.d(TAG, "index: " + currentPosition + " UPLOADED");
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED);
                            completedUploadCount = completedUploadCount + 1;
                            File file = FileUtils.getFile(imageUploadStateList.get(currentPosition).getImagePath());
                            if (file.exists()) {
                                originalFile.delete();
                            }
                        } else {
                            handleResponseNotSuccess(context, response.body());
                            Log.d(TAG, "index: " + currentPosition + " UPLOAD_FAILED");
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                        int totalUploadCount = getTotalImageTobeUploaded();
                        // Reaching the total through completedUploadCount means every slot
                        // succeeded, including those uploaded in earlier rounds.
                        if(completedUploadCount == totalUploadCount) {
                            Log.d(TAG, "EPOD IMAGE UPLOADED");
                            if(handler != null) {
                                uploadDone = true;
                                handler.setImageUploadStatus(uploadDone);
                            }
                        }
                        // All uploads finished but some failed
                        else if(notNullCount == totalUploadCount && handler != null) {
                            handler.setImageUploadStatus(false);
                        }
                    } else {
                        handleCallFailure(context, response);
                        imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        if(notNullCount == getTotalImageTobeUploaded() && handler != null) {
                            handler.setImageUploadStatus(false);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                    }
                }

                @Override
                public void onFailure(Call<ResponseDTO<String>> call, Throwable t) {
                    if(!Utility.isContextAvaiable(context))
                        return;
                    Log.d(TAG, "Failed: " + currentPosition + " " + t);
                    Utility.handleCallError(context, t);
                    imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                    int totalUploadCount = getTotalImageTobeUploaded();
                    if(notNullCount == totalUploadCount && handler != null) {
                        handler.setImageUploadStatus(false);
                    }
                    imageUploadAdapter.notifyItemChanged(currentPosition);
                }
            });
        }
    }

    /**
     * Damage-photo upload for one slot, sent to uploadCargoNetDamageImages with only cargoNetId.
     * The counting, status and deletion steps match uploadImageForPositionForAsset.
     */
    public void uploadImageForPositionForAssetDamage(int currentPosition, Long cargoNetId) {
        String image_path = imageUploadStateList.get(currentPosition).getImagePath();

        // Upload only when an image path is set:
        if(image_path != null) {
            notNullCount = notNullCount + 1;

            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED_STARTED);
            imageUploadAdapter.notifyItemChanged(currentPosition);
            File originalFile = FileUtils.getFile(image_path);

            File compressedFile = null;
            try {
                compressedFile = getCompressedFile(context, originalFile);
            } catch (OutOfMemoryError | NullPointerException | IOException e) {
                String error = "Error in uploading image: " + e.getMessage();
                Log.e(TAG, error, e);
            }

            if(compressedFile == null) {
                imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                imageUploadAdapter.notifyItemChanged(currentPosition);
                if(handler != null && notNullCount == getTotalImageTobeUploaded()) {
                    handler.setImageUploadStatus(false);
                }
                return;
            }

            // Create RequestBody instance from file:
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), compressedFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", originalFile.getName(), requestFile);
            Call<ResponseDTO<String>> call = apiService.uploadCargoNetDamageImages(getToken(context), body, cargoNetId);
            call.enqueue(new Callback<ResponseDTO<String>>() {
                @Override
                public void onResponse(
                        Call<ResponseDTO<String>> call, Response<ResponseDTO<String>> response
                ) {
                    // As in the cargonet callback, a response that arrives after the context is
                    // gone leaves the slot and counters unchanged.
                    if(!Utility.isContextAvaiable(context))
                        return;
                    sendCustomEvent(context, null, response);
                    if(response.isSuccessful()) {
                        Log.d(TAG, "Success: " + currentPosition + " " + String.valueOf(response.body()));
                        ResponseDTO<String> responseDTO = response.body();
                        if(responseDTO != null && responseDTO.getStatus() != null && responseDTO.getStatus().equals(SUCCESS)) {
                            Log.d(TAG, "index: " + currentPosition + " UPLOADED");
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOADED);
                            completedUploadCount = completedUploadCount + 1;
                            File file = FileUtils.getFile(imageUploadStateList.get(currentPosition).getImagePath());
                            if (file.exists()) {
                                originalFile.delete();
                            }
                        } else {
                            handleResponseNotSuccess(context, response.body());
                            Log.d(TAG, "index: " + currentPosition + " UPLOAD_FAILED");
                            imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                        int totalUploadCount = getTotalImageTobeUploaded();
                        // All slots uploaded: uploadDone is set only when a handler exists to hear
                        // about it.
                        if(completedUploadCount == totalUploadCount) {
                            Log.d(TAG, "EPOD IMAGE UPLOADED");
                            if(handler != null) {
                                uploadDone = true;
                                handler.setImageUploadStatus(uploadDone);
                            }
                        }
                        // All uploads finished but some failed
                        else if(notNullCount == totalUploadCount && handler != null) {
                            handler.setImageUploadStatus(false);
                        }
                    } else {
                        // An HTTP error response marks this slot failed; once every slot is
                        // accounted for, the handler is told the round failed.
                        handleCallFailure(context, response);
                        imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                        if(notNullCount == getTotalImageTobeUploaded() && handler != null) {
                            handler.setImageUploadStatus(false);
                        }

                        imageUploadAdapter.notifyItemChanged(currentPosition);
                    }
                }

                @Override
                public void onFailure(Call<ResponseDTO<String>> call, Throwable t) {
                    // A network failure is handled only while the context is still available, and
                    // then goes through Utility.handleCallError.
                    if(!Utility.isContextAvaiable(context))
                        return;
                    Log.d(TAG, "Failed: " + currentPosition + " " + t);
                    Utility.handleCallError(context, t);
                    imageUploadStateList.get(currentPosition).setServerUploadStatus(UPLOAD_FAILED);
                    int totalUploadCount = getTotalImageTobeUploaded();
                    if(notNullCount == totalUploadCount && handler != null) {
                        handler.setImageUploadStatus(false);
                    }
                    imageUploadAdapter.notifyItemChanged(currentPosition);
                }
            });
        }
    }

    // The trailing empty slot is not counted unless all 8 slots are filled
    private int getTotalImageTobeUploaded() {
        // Below the maximum, the last slot is always the empty placeholder. For example, count 4
        // gives 3 slots to upload. At the maximum, the last slot is counted only if it holds a
        // bitmap.
        if(count < Constant.MAX_IMAGE_UPLOAD_COUNT)
            return count-1;
        else if(count == Constant.MAX_IMAGE_UPLOAD_COUNT && !imageUploadStateList.isEmpty() && imageUploadStateList.get(Constant.MAX_IMAGE_UPLOAD_COUNT - 1)!= null && imageUploadStateList.get(Constant.MAX_IMAGE_UPLOAD_COUNT - 1).getImageBitmap()!= null)
            return Constant.MAX_IMAGE_UPLOAD_COUNT;
        else
            return Constant.MAX_IMAGE_UPLOAD_COUNT - 1;
    }

    /**
     * True when slot 0 has either a locally captured bitmap or a non-empty server url, so images
     * loaded from the server also count as captured.
     */
    public boolean getImageCaptured() {
        return !imageUploadStateList.isEmpty() && (imageUploadStateList.get(0).getImageBitmap() != null || !TextUtils.isEmpty(imageUploadStateList.get(0).getUrl()));
    }

    /**
     * Reflects the last round that ended with every slot UPLOADED.
     */
    public boolean isUploadDone() {
        return uploadDone;
    }

    /**
     * Only the adapter is reset; currentImagePickId and the slot list are left as they were, so a
     * cancelled capture changes no slot here.
     */
    public void handleCameraResultCancelled() {
        imageUploadAdapter.resetCurrentUriAndImagePath();
    }
}
