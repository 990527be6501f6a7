/*
 * Shows one photo group as a three-column grid and adds to it through EasyImage's
 * camera-or-gallery chooser. The anonymous adapter reads the photos field on every bind, so
 * pointing that field at another list is enough to change what the grid shows. A picked image
 * comes back through onActivityResult, which loads the report, appends a PhotoInfo to the group's
 * list, saves the report and refreshes the grid.
 */
package driver.cab.com.AccidentialReoprtingModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.PhotoInfo;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.SharedPrefers;

import java.io.File;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The photos of one group of a report (the scene, the driver's vehicle or the other vehicle, named
 * by the "key_photo_type" extra) in a grid. Add takes or picks one more; each is kept in the stored
 * report draft until the scene photos step uploads them.
 */
public class PhotosGridActivity extends CommonActivity {

    /**
     * The list the grid shows; it is the report object's own list, so adding to it changes that
     * report.
     */
    private ArrayList<PhotoInfo> photos;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_grid);
        photos = photos(report());
        RecyclerView grid = findViewById(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Full width of a grid cell and 240 pixels high, since raw LayoutParams sizes are
                // in pixels.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Picasso shows doc_placeholder while the file loads; the holder's view is the
                // bare ImageView made above, hence the cast.
                Picasso.get().load(photos.get(position).getPhotoFile()).placeholder(R.drawable.doc_placeholder).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        };
        grid.setAdapter(adapter);
        // Request code 0; EasyImage's result is handled in onActivityResult below.
        findViewById(R.id.add_btn).setOnClickListener(v -> EasyImage.openChooserWithGallery(this, getString(R.string.add_photo), 0));
    }

    private AccidentalReport report() {
        AccidentalReport report = SharedPrefers.getAccidentalReport(this);
        // With no stored draft a blank report is used, so photos() always has a report to attach
        // its list to.
        return report == null ? new AccidentalReport() : report;
    }

    /** The report's list for this screen's group, made when missing. */
    private ArrayList<PhotoInfo> photos(AccidentalReport report) {
        // String.valueOf turns a missing extra into the text "null", so no extra, like any unknown
        // value, falls through to the accident scene list.
        String type = String.valueOf(getIntent().getStringExtra("key_photo_type"));
        if (type.equals("key_own_photo")) {
            if (report.getOwnVehiclePhotoInfo() == null) report.setOwnVehiclePhotoInfo(new ArrayList<>());
            return report.getOwnVehiclePhotoInfo();
        } else if (type.equals("key_other_photo")) {
            if (report.getOtherScenesPhotoInfo() == null) report.setOtherScenesPhotoInfo(new ArrayList<>());
            return report.getOtherScenesPhotoInfo();
        }
        if (report.getAccidentScenesPhotoInfo() == null) report.setAccidentScenesPhotoInfo(new ArrayList<>());
        return report.getAccidentScenesPhotoInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // The report is loaded again instead of reusing the one from onCreate, and the
                // field is pointed at this object's list so the grid and the saved report hold the
                // same items.
                AccidentalReport report = report();
                photos = photos(report);
                photos.add(new PhotoInfo(imageFile));
                // The new photo is kept by saving the whole report object that holds the list.
                SharedPrefers.saveAccidentalReport(PhotosGridActivity.this, report);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
