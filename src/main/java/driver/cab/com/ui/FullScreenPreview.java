/*
 * Shows one image full screen in portrait, with zoom and pan from PhotoViewAttacher and two
 * buttons that rotate it in 90 degree steps. The image comes from the launching intent: a URL
 * string under KEY_DATA is loaded with Picasso; otherwise a Bitmap parcelable under
 * KEY_DATA_BASE_64 is shown directly. If both extras are present the URL wins. Any exception while
 * reading extras or loading is printed, and the screen stays open with whatever image state it
 * reached.
 */
package driver.cab.com.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import driver.cab.com.MyApplication;
import driver.cab.com.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenPreview extends CommonActivity {
	/**
	 * Extra key for the image URL string.
	 */
	public static final String KEY_DATA = "ImageView";
	/**
	 * Extra key for a Bitmap passed as a Parcelable, not as a string.
	 */
	public static final String KEY_DATA_BASE_64 = "ImageView_base64";
	ImageView prevImage,back_btn,rotate_y,rotate_x;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen_preview);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prevImage=(ImageView)findViewById(R.id.fspImage);
        back_btn=(ImageView)findViewById(R.id.back_btn);
        rotate_y=(ImageView)findViewById(R.id.rotate_y);
        rotate_x=(ImageView)findViewById(R.id.rotate_x);
		Bundle extrass = this.getIntent().getExtras();
        try{
        	if (this.getIntent().hasExtra(KEY_DATA)){
                //Get URL and preview image
                String imgurl = extrass.getString(KEY_DATA);
				// Picasso loads asynchronously, so the attacher below is attached before the image
				// may have arrived.
				Picasso.get().load(imgurl).into(prevImage);

                PhotoViewAttacher attacher = new PhotoViewAttacher(prevImage);
                // Recomputes the attacher's display matrix for the drawable currently in the view.
                attacher.update();
				// Every callback returns false, so no tap is reported as handled by this listener.
				attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent motionEvent) {
						return false;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent motionEvent) {
						return false;
					}
				});
            }else if(this.getIntent().hasExtra(KEY_DATA_BASE_64)){
        		 // The Bitmap is already in memory, so it is displayed at once with no network
        		 // load.
        		 Bitmap bitmap=extrass.getParcelable(KEY_DATA_BASE_64);
        		 prevImage.setImageBitmap(bitmap);
        		 PhotoViewAttacher attacher = new PhotoViewAttacher(prevImage);
				 attacher.update();
				attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					 @Override
					 public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
						 return false;
					 }

					 @Override
					 public boolean onDoubleTap(MotionEvent motionEvent) {
						 return false;
					 }

					 @Override
					 public boolean onDoubleTapEvent(MotionEvent motionEvent) {
						 return false;
					 }
				 });
            }
        }catch (Exception e){
			e.printStackTrace();
        }
        // Back button behaves like the system back key.
        back_btn.setOnClickListener(v -> onBackPressed());
        rotate_x.setOnClickListener(v -> {
			// Rotates counter-clockwise by 90 degrees; rotation accumulates without wrapping, e.g.
			// 0 then -90 then -180 then -270.
			float f=prevImage.getRotation()-90;
			prevImage.setRotation(f);
		});
		rotate_y.setOnClickListener(v -> {
			// Rotates clockwise by 90 degrees, undoing one rotate_x press.
			float f=prevImage.getRotation()+90;
			prevImage.setRotation(f);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the application's current activity on every resume.
		MyApplication.setCurrentActivity(FullScreenPreview.this);
	}
	
}
