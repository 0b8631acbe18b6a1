/*
 * Binds each photo in the list to a tile whose height comes from the screen width, loads its
 * image, and checks the tile when the selection list contains that photo. A tap toggles the photo
 * in the selection list and reports the new state, with the adapter position, to the listener. The
 * list passed to the constructor is the one that gets changed, until setSelectedPhotos replaces it
 * with a copy.
 */
package com.calravo.chuchutui.groupbuying.photopicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calravo.chuchutui.R;
import com.calravo.core.imageloader.ImageLoader;
import com.priletor.photopicker.entity.Photo;
import com.priletor.photopicker.listener.OnPhotoClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of photos to share, each with a check mark: a tap selects or deselects it. The grid has
 * no camera tile and no preview; callers switch both off.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    private final Context context;
    private final List<Photo> photos;
    /**
     * Not final, because setSelectedPhotos swaps in a new list; after that, the caller's original
     * list no longer follows taps.
     */
    private List<Photo> selectedPhotos;
    private final int columns;
    private boolean cameraEnabled = true;
    private boolean previewEnabled = true;
    private OnPhotoClickListener listener;

    public PhotoGridAdapter(Context context, List<Photo> photos, List<Photo> selectedPhotos, int columns) {
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.columns = columns;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    /** The selection becomes a copy of the given photos. */
    public void setSelectedPhotos(List<Photo> photos) {
        // Click listeners read this field when a tap happens, so they use the new list at once,
        // but check marks already on screen change only when their rows are bound again.
        selectedPhotos = new ArrayList<>(photos);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height is the screen width divided by columns plus one. For example, 1080 px and 3
        // columns give 270 px. Width is left to the layout.
        params.height = context.getResources().getDisplayMetrics().widthPixels / (columns + 1);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final Photo photo = photos.get(position);
        ImageLoader.getInstance().display(holder.image, photo.getPath(), R.drawable.biz_loading_material);
        // contains relies on Photo equality, so an equal photo from another list also shows as
        // checked.
        holder.check.setChecked(selectedPhotos.contains(photo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true when the photo was selected, which makes selected false.
                // Otherwise the photo was absent and is appended, so the selection keeps the order
                // of the taps.
                boolean selected = !selectedPhotos.remove(photo);
                if (selected) {
                    selectedPhotos.add(photo);
                }
                holder.check.setChecked(selected);
                if (listener != null) {
                    // The position is read at click time, so it reflects any moves since binding.
                    listener.onClick(v, holder.getAdapterPosition(), selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PhotoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_photo);
            check = (CheckBox) itemView.findViewById(R.id.cb_photo);
        }
    }
}
