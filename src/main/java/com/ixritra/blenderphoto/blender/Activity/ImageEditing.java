/*
 * Runs a photo-blending editor. Two image slots are filled from the gallery, and the user can swap
 * them, change the second slot's alpha with a seek bar, apply one of 19 effects to both slots at
 * once, set a frame image, and add movable sticker and text overlays. Tapping a slot sets
 * pickingLeft or pickingRight, checks the read permission and opens the picker; onActivityResult
 * then reads the file path, loads it into that slot with Glide and marks the slot picked. Saving
 * is allowed only after both slots are picked: the overlay container is drawn into a bitmap,
 * written as a JPEG, and the share screen is opened. Three visibility flags toggle the effect,
 * frame and opacity panels, while activeStickerView and activeTextView mark the one overlay of
 * each kind in edit mode, and BitmapDecodeTask decodes a picked image off the main thread, scaled
 * and rotated.
 */
package com.ixritra.blenderphoto.blender.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixritra.blenderphoto.blender.R;
import com.ixritra.blenderphoto.blender.adapter.EffectAdapter;
import com.ixritra.blenderphoto.blender.adapter.FontAdapter;
import com.ixritra.blenderphoto.blender.adapter.FrameAdapter;
import com.ixritra.blenderphoto.blender.adapter.StickerAdapter;
import com.ixritra.blenderphoto.blender.touch.ImageTouchListener;
import com.ixritra.blenderphoto.blender.util.ImageEffects;
import com.ixritra.blenderphoto.blender.util.SampleSizeCalculator;
import com.ixritra.blenderphoto.blender.util.StorageConfig;
import com.ixritra.blenderphoto.blender.view.StickerView;
import com.ixritra.blenderphoto.blender.view.TextOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageEditing extends AppCompatActivity {
    /**
     * Holds the bitmap shown in the first slot when onCreate runs; the save button replaces it
     * with the captured canvas before the file is written.
     */
    public static Bitmap firstBitmap;
    /**
     * Shown in the second slot when onCreate runs; a null value leaves that slot without an image
     * until a gallery pick.
     */
    public static Bitmap secondBitmap;
    /**
     * The latest text overlay image, set by the text dialog's done button after the typed text is
     * captured and cropped.
     */
    public static Bitmap textBitmap;
    /**
     * Static, so the text overlay in edit mode can be reached from other classes;
     * setActiveTextView switches the previous one off before switching the new one on.
     */
    public static TextOverlayView activeTextView;
    /**
     * Absolute path of the last JPEG named by saveBitmapToGallery; it is assigned before the write
     * starts, so it holds the new name even when writing fails.
     */
    public static String savedPath;
    /**
     * Written by captureView on every call; each call replaces both this bitmap and drawCanvas
     * with new objects.
     */
    public static Bitmap measuredBitmap;
    public static Canvas drawCanvas;
    /**
     * Side length in pixels of each swatch in the text dialog's color grid; getView sets both the
     * width and the height of a cell to it.
     */
    private static int gridCellSize = 80;

    ImageView galleryButton;
    ImageView saveButton;
    ImageView secondGalleryButton;
    ImageView keyboardButton;
    ImageView fontStyleButton;
    ImageView colorButton;

    EditText textInput;
    SeekBar sizeSeekBar;
    SeekBar alphaSeekBar;

    ImageView opacityView;
    ImageView textImageView;

    ImageView stickerButton;
    ImageView photo2View;
    ImageView photo1View;
    ImageView frameOverlayView;
    private ImageView frameImage;
    ImageView backButton;
    GridView fontGrid;
    GridView colorGrid;
    ImageView doneButton;
    InputMethodManager inputManager;
    ImageView effectButton;

    /**
     * A 4 by 5 color matrix in row order, 20 values: each row computes one of R, G, B and A from
     * the four input channels plus an offset column, and as the identity it maps every channel to
     * itself.
     */
    public float[] identityColorMatrix = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0,};

    String defaultFont = "NexaLight";
    String[] fontNames = new String[]{"Select font", "Always Forever", "Crochet", "Albatross", "Impregnable", "Akhenaton", "Asphaltic Grain", "Papercutting", "Sans serif", "Jeboy Free", "Script", "ShindlerFont", "Rondelle", "Font Style1", "Font Style2", "Font Style5"};
    /**
     * The font grid adapter is given this array, so a tapped grid position indexes it directly;
     * its 12 entries allow positions 0 to 11, and each name must match an asset file because
     * Typeface.createFromAsset loads it by that name.
     */
    String[] fontFiles = new String[]{
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.ttf",
            "font6.ttf",
            "font9.ttf",
            "font11.ttf",
            "font12.ttf",
            "font14.TTF",
            "font16.TTF",
            "font20.ttf",
            "font22.ttf",
    };
    /**
     * Filled by loadFrameItems; the frame list's adapter and its click handler share this list, so
     * their positions line up.
     */
    private ArrayList<IntPair> frameItems;
    private LinearLayout photo1Layout;
    private LinearLayout photo2Layout;
    private LinearLayout opacityLayout;
    private LinearLayout overlayLayout;
    private LinearLayout textLayout;
    private LinearLayout stickerLayout;
    private LinearLayout effectLayout;
    private InterstitialAd interstitialAd;
    private LinearLayout fontListLayout;
    private HorizontalListView frameList;
    private HorizontalListView effectList;
    private FrameLayout overlayContainer;
    private Dialog textDialog;
    private StickerAdapter stickerAdapter;
    /**
     * Sticker overlays in the order they were added; onBringToFront moves one to the end of this
     * list, and onDelete removes it both here and from the container.
     */
    private ArrayList<View> stickerViews;
    private StickerView activeStickerView;
    private ImageView gravityButton;
    private FrameLayout canvasLayout;
    private LinearLayout colorListLayout;
    private Typeface currentTypeface;
    /**
     * Set when a gallery result arrives for the first slot; the save button requires both this and
     * secondPicked.
     */
    private boolean firstPicked;
    private boolean secondPicked;
    /**
     * Content URI of the last gallery pick, handed as a string to BitmapDecodeTask.
     */
    private Uri selectedUri;
    private ArrayList<View> textViews;
    private int selectedFrameRes;
    /**
     * Feature requested on the sticker dialog's window before its content view is set, which
     * requestWindowFeature requires.
     */
    private int windowFeature = Window.FEATURE_NO_TITLE;
    private LinearLayout lineLayout;
    private LinearLayout exchangeLayout;

    /**
     * Alignment step of the text dialog: 0 is the start, and a click from 0 sets right alignment
     * and 1, from 1 left alignment and 2, from 2 center alignment and back to 0. It is a field, so
     * the step carries over into the next text dialog.
     */
    private int gravityState = 0;
    /**
     * The three panel flags start true, so the first click on each panel shows it.
     */
    private boolean effectVisible = true;
    private boolean frameVisible = true;
    private boolean opacityVisible = true;
    private int textColor = Color.WHITE;
    private boolean locked = false;
    private boolean dirty = false;
    private boolean menuOpen = true;
    private ArrayList<Integer> unusedIds = new ArrayList<>();
    private ArrayList<Integer> stickerResIds = new ArrayList<>();

    private boolean ready = true;
    /**
     * Mark which slot the next gallery result fills; each slot's click handler sets one of them
     * and clears the other, and onActivityResult clears it once used.
     */
    private boolean pickingLeft = false;
    private boolean pickingRight = false;
    /**
     * Gallery file paths of the two picks, kept so the swap button can reload them into either
     * slot.
     */
    private String leftPhotoPath;
    private String rightPhotoPath;
    /**
     * True while each slot shows the other slot's photo; each swap click flips it.
     */
    private boolean swapped;

    /**
     * Builds an opaque color from a hue in degrees and a saturation and value in the range 0 to 1;
     * for example, hue 120 with saturation and value of 1 gives pure green, 0xFF00FF00.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its size. A view whose measured height is not
     * yet positive is measured with WRAP_CONTENT and laid out at the origin at that size; a view
     * that is already measured is laid out again at its current bounds. The bitmap and its canvas
     * are stored in measuredBitmap and drawCanvas as well as returned, and Bitmap.createBitmap
     * throws IllegalArgumentException if either size is 0.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            measuredBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(measuredBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            measuredBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(measuredBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(drawCanvas);
        return measuredBitmap;
    }

    /**
     * Moves edit mode from the current text overlay to the given one, so the old one is switched
     * off first; the argument must not be null.
     */
    private void setActiveTextView(TextOverlayView textOverlayView) {
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeTextView = textOverlayView;
        textOverlayView.setInEdit(true);
    }

    /**
     * Does the same hand-over for sticker overlays, kept apart from the text overlay so that one
     * overlay of each kind can be active.
     */
    private void setActiveStickerView(StickerView stickerView) {
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
        activeStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Shows a two-button alert that hands both buttons to the same listener; the listener tells
     * them apart by its which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener executor) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", executor)
                .setNegativeButton("Cancel", executor)
                .create()
                .show();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a folder on external storage. The file is
     * named by timestamp to the second, so two saves within the same second share a name. The path
     * is also published in savedPath. Returns whether the file was written.
     */
    private boolean saveBitmapToGallery(final Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // The result of mkdirs isn't checked. An existing folder is fine, and a folder that could
        // not be created shows up when the stream is opened below, which ends in the catch and
        // returns false.
        File sd = Environment.getExternalStorageDirectory();
        File dest = new File(sd.getAbsolutePath() + "/" + StorageConfig.folderName);
        dest.mkdirs();
        // The pattern gives eight date digits, an underscore and six time digits, so each name is
        // 15 characters plus .jpg and names sort by time.
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = format + ".jpg";
        File file = new File(dest, fileName);
        file.renameTo(file);
        // The assignment inside the array also stores the full path in savedPath, before anything
        // is written.
        String[] scanPaths = new String[]{
                ImageEditing.savedPath = sd.getAbsolutePath() + "/" + StorageConfig.folderName + "/" + fileName
        };
        try {
            OutputStream out = new FileOutputStream(file);
            // compress reports whether encoding succeeded; that flag, not the scan, becomes the
            // return value.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan is requested once the file is written; its result is only logged.
            MediaScannerConnection.scanFile(this, scanPaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates a sticker overlay for a drawable resource and wires its delete, select and
     * bring-to-front callbacks. It then adds the overlay to the container and to stickerViews and
     * makes it the active sticker.
     */
    private void addStickerView(int sticker) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(sticker);
        stickerView.setOperationListener(new StickerView.StickerListener() {

            @Override
            public void onDelete() {
                // Removing the sticker from both the list and the container keeps the two in step;
                // the callback captured this particular stickerView, so the right overlay is
                // removed.
                stickerViews.remove(stickerView);
                overlayContainer.removeView(stickerView);
            }


            @Override
            public void onSelect(StickerView view) {
                // Hands edit mode to the tapped sticker and takes it from the current one.
                activeStickerView.setInEdit(false);
                activeStickerView = view;
                activeStickerView.setInEdit(true);
            }


            @Override
            public void onBringToFront(StickerView view) {
                // Moves the sticker to the end of stickerViews. For [a, b, c], bringing a forward
                // gives [b, c, a], while bringing c returns early because it is already last.
                int index = stickerViews.indexOf(view);
                if (index == stickerViews.size() - 1) {
                    return;
                }
                View focusView = stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), focusView);
            }
        });
        // MATCH_PARENT in both directions makes the sticker view cover the whole container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayContainer.addView(stickerView, params);
        this.stickerViews.add(stickerView);
        setActiveStickerView(stickerView);
    }


    /**
     * Returns a list of opaque ARGB ints in four groups. Each colored group walks hue from 0 to
     * 360 inclusive in steps of 20, which is 19 hues, so those groups hold 19, 57 and 38 colors.
     * The raw ArrayList holds Integer values, which showTextDialog copies into a typed list.
     */
    public static ArrayList buildColorPalette() {
        ArrayList<Integer> paletteHues = new ArrayList<>();
        int step = 20;
        // Fully saturated hues
        for (int hue = 0; hue <= 360; hue += step) {
            paletteHues.add(hsvToColor(hue, 1, 1));
        }
        // Lighter tints of each hue
        for (int hue = 0; hue <= 360; hue += step) {
            paletteHues.add(hsvToColor(hue, 1 / 4f, 1));
            paletteHues.add(hsvToColor(hue, 2 / 4f, 1));
            paletteHues.add(hsvToColor(hue, 3 / 4f, 1));
        }
        // Darker shades of each hue
        for (int hue = 0; hue <= 360; hue += step) {
            paletteHues.add(hsvToColor(hue, 1, 1 / 2f));
            paletteHues.add(hsvToColor(hue, 1, 3 / 4f));
        }
        // Shades of grey
        for (float value = 0f; value <= 1f; value += 0.1f) {
            paletteHues.add(hsvToColor(0, 0, value));
        }
        return paletteHues;
    }

    /**
     * Builds the interstitial with the ad unit id from resources. The listener acts only on close,
     * where it requests the next ad so that one can be loaded for a later save.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // load the next ad once this one is done
                loadAdRequest();
            }
        });
        return ad;
    }

    /**
     * Requests an ad into interstitialAd, so createInterstitialAd must have run first, as it does
     * in onCreate.
     */
    private void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Shows the ad only if one has finished loading; otherwise the call does nothing, so a save
     * does not wait for an ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * From API 23 on, READ_EXTERNAL_STORAGE is granted at run time. If it is held, the gallery
     * opens now; otherwise it is requested under code 3, and onRequestPermissionsResult opens the
     * gallery on a grant. Older versions grant it at install, so the gallery opens directly.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (storage) {
                openGallery();
            } else {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
            }
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        // ACTION_PICK on the external images table lets the user choose one image; request code 6
        // is the code onActivityResult matches.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK. For code 6 it reads the picked image's file path from the
        // MediaStore DATA column and loads it with Glide into the slot named by pickingLeft or
        // pickingRight, then clears that flag and marks the slot picked; with neither flag set,
        // the path is not stored. After that a BitmapDecodeTask is started on selectedUri, and any
        // exception from starting it is only printed.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                // Stored in a field so that the decode task started below can use it.
                selectedUri = data.getData();
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                // moveToFirst places the cursor on the row for the picked image, which getString
                // then reads.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (pickingLeft) {
                    leftPhotoPath = cursor.getString(columnIndex);
                    Glide.with(this)
                            .load(leftPhotoPath)
                            .into(photo1View);
                    pickingLeft = false;
                    firstPicked = true;
                } else if (pickingRight) {
                    rightPhotoPath = cursor.getString(columnIndex);
                    Glide.with(this)
                            .load(rightPhotoPath)
                            .into(photo2View);
                    pickingRight = false;
                    secondPicked = true;
                }
                cursor.close();
            }

            try {
                BitmapDecodeTask bitmapDecodeTask = new BitmapDecodeTask(true);
                bitmapDecodeTask.execute(selectedUri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the container, with every overlay added to it, into a new ARGB_8888 bitmap at its
     * on-screen size. The container must be laid out first, because a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap captureCanvasBitmap() {
        overlayContainer.setDrawingCacheEnabled(true);
        Bitmap destBmp = Bitmap.createBitmap(overlayContainer.getWidth(), overlayContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(destBmp);
        overlayContainer.draw(c);
        return destBmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the screen, and the order matters. The ad is created before it is loaded, the
        // views are looked up before loadFrameList and loadEffectList give frameList and
        // effectList their adapters, and those two lists exist before any panel click hides or
        // shows them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        interstitialAd = createInterstitialAd();
        loadAdRequest();

        photo1View = findViewById(R.id.fromcamera);
        photo2View = findViewById(R.id.fromcamera1);
        textImageView = findViewById(R.id.text);
        // The static bitmaps are shown as the starting images; a null bitmap leaves its slot empty
        // until a gallery pick.
        photo1View.setImageBitmap(ImageEditing.firstBitmap);
        photo2View.setImageBitmap(ImageEditing.secondBitmap);
        opacityView = findViewById(R.id.opecity);
        // Each slot gets its own listener instance for touch gestures.
        photo1View.setOnTouchListener(new ImageTouchListener());
        photo2View.setOnTouchListener(new ImageTouchListener());
        stickerButton = findViewById(R.id.sticker);
        frameOverlayView = findViewById(R.id.f_frame);
        frameImage = findViewById(R.id.frame);
        lineLayout = findViewById(R.id.lineaelayout);
        effectLayout = findViewById(R.id.ll_ef_);
        exchangeLayout = findViewById(R.id.ll_exhange);

        textViews = new ArrayList<>();
        stickerViews = new ArrayList<>();

        photo1Layout = findViewById(R.id.image1);
        photo2Layout = findViewById(R.id.image2);
        opacityLayout = findViewById(R.id.ll_op);
        overlayLayout = findViewById(R.id.ll_overlay);
        textLayout = findViewById(R.id.ll_tx);
        stickerLayout = findViewById(R.id.ll_st);
        canvasLayout = findViewById(R.id.framelayout);

        sizeSeekBar = findViewById(R.id.seekbar);
        alphaSeekBar = findViewById(R.id.seekbar1);
        sizeSeekBar.setProgress(5);
        alphaSeekBar.setProgress(255);
        saveButton = findViewById(R.id.save);

        effectButton = findViewById(R.id.effect);

        backButton = findViewById(R.id.back);
        frameOverlayView = findViewById(R.id.f_frame);
        galleryButton = findViewById(R.id.galery);
        secondGalleryButton = findViewById(R.id.galery1);

        // The same id was looked up above as canvasLayout, so both fields point to one view:
        // stickers and text are added to it, touching it clears edit mode, and saving draws it.
        overlayContainer = findViewById(R.id.framelayout);

        loadFrameList();
        loadEffectList();

        // Touching the frame switches off edit mode on both active overlays; returning false
        // leaves the event unconsumed, so other handlers still receive it.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                return false;
            }
        });

        // Applies the same reset to touches on the canvas itself.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                return false;
            }

        });

        // Toggles the opacity seek bar and closes the size bar and the effect and frame lists.
        opacityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sizeSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                // The three menu flags are true when their panel is hidden, so a click toggles
                // visibility. Every click hides the other panels and re-arms their flags so their
                // next click shows them.
                if (opacityVisible) {
                    alphaSeekBar.setVisibility(View.VISIBLE);
                    opacityVisible = false;
                    menuOpen = true;
                    effectVisible = true;
                    frameVisible = true;
                } else {
                    alphaSeekBar.setVisibility(View.GONE);
                    opacityVisible = true;
                    effectVisible = true;
                    frameVisible = true;
                    menuOpen = false;
                }
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                // A new listener is set on each click and replaces the previous one; each progress
                // change is applied to the second slot's alpha and keeps the bar visible.
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        photo2View.setAlpha(progress);
                        alphaSeekBar.setVisibility(View.VISIBLE);
                    }
                });

            }
        });


        photo1Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flags are set before the permission check because the gallery result is
                // routed by them; the second slot's handler mirrors this.
                pickingLeft = true;
                pickingRight = false;
                checkStoragePermission();
            }
        });

        // Swaps the two photos by reloading the stored paths into the opposite slots; a second
        // click loads them back into their own slots. Both paths come from earlier picks.
        exchangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swapped) {
                    Glide.with(ImageEditing.this)
                            .load(leftPhotoPath)
                            .into(photo1View);
                    Glide.with(ImageEditing.this)
                            .load(rightPhotoPath)
                            .into(photo2View);
                    swapped = false;
                } else {
                    Glide.with(ImageEditing.this)
                            .load(leftPhotoPath)
                            .into(photo2View);
                    Glide.with(ImageEditing.this)
                            .load(rightPhotoPath)
                            .into(photo1View);
                    swapped = true;
                }
            }
        });


        photo2Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickingRight = true;
                pickingLeft = false;
                checkStoragePermission();
            }
        });

        // Closes every panel and edit mode before opening a fresh text dialog.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeSeekBar.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                showTextDialog();

            }
        });

        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The frame list is made visible first, and the toggle below then decides whether
                // it stays open or is hidden again.
                frameList.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                if (frameVisible) {
                    frameList.setVisibility(View.VISIBLE);
                    frameVisible = false;
                    menuOpen = true;
                    opacityVisible = true;
                    effectVisible = true;
                } else {
                    frameList.setVisibility(View.GONE);
                    frameVisible = true;
                    effectVisible = true;
                    opacityVisible = true;
                    menuOpen = false;
                }

            }
        });

        // Fills stickerResIds here; the sticker dialog reads this list each time it opens.
        loadStickerResources();

        // Hides the seek bars and the effect list and clears edit modes before the sticker picker
        // opens.
        stickerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                sizeSeekBar.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                showStickerDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears edit mode on both active overlays first, so that none is being edited
                // when the container is drawn. Saving needs both slots picked; the capture
                // replaces firstBitmap, and only a successful write leads on to the share screen
                // and the ad.
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                if (firstPicked && secondPicked) {
                    firstBitmap = captureCanvasBitmap();
                    if (!saveBitmapToGallery(firstBitmap)) {
                        Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i = new Intent(ImageEditing.this, ShareActivity.class);
                    startActivity(i);
                    showInterstitialAd();

                } else Toast.makeText(getApplicationContext(), "Select Photo....", Toast.LENGTH_SHORT).show();

            }
        });

        // Clears edit modes, closes the other panels and toggles the effect list with the same
        // flag scheme as the opacity panel.
        effectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                frameList.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                if (effectVisible) {
                    effectList.setVisibility(View.VISIBLE);
                    effectVisible = false;
                    frameVisible = true;
                    opacityVisible = true;
                    menuOpen = true;
                } else {
                    effectList.setVisibility(View.GONE);
                    effectVisible = true;
                    frameVisible = true;
                    opacityVisible = true;
                    menuOpen = false;
                }
            }
        });

        overlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to SplashActivity and finishes this activity, so it is removed from the
                // back stack.
                Intent i = new Intent(ImageEditing.this, SplashActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    public void showStickerDialog() {
        // Opens a full-screen translucent dialog with a grid built from stickerResIds; a tap adds
        // that sticker to the canvas and closes the dialog. A new adapter is made each time the
        // dialog opens, and a touch outside cancels it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(windowFeature);
        dialog.setContentView(R.layout.sticker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        GridView gridView = dialog.findViewById(R.id.gridview);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerView(stickerResIds.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // open dialog for text edittext
    protected void showTextDialog() {
        // Builds a new dialog on every call, with the input field, a font grid, a color grid, a
        // keyboard button, an alignment cycle and a done button. The chosen font and color are
        // kept in currentTypeface and textColor, which outlive the dialog and are read by the done
        // button. On done, non-empty text is rendered to a bitmap, trimmed of transparent borders
        // and added to the container as a TextOverlayView.
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start at once; the done button hides it
        // again.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView preview = new TextView(this);
        textInput = textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        fontListLayout = textDialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);

        fontGrid = textDialog.findViewById(R.id.gvfontlist);
        // The adapter and the click handler share fontFiles, so a grid position is an index into
        // that array.
        fontGrid.setAdapter(new FontAdapter(this, fontFiles));

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is stored in currentTypeface, which the done button applies to the
                // rendered text.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                preview.setTypeface(currentTypeface);
            }
        });

        colorListLayout = textDialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);

        colorGrid = textDialog.findViewById(R.id.gvcolorlist);

        // A copy of the palette that both the adapter and getView index by position.
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.addAll(buildColorPalette());

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getApplicationContext(),
                android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the stock one-line item as a blank swatch: its text is cleared, its
                // background is set to that position's color, and the cell is sized gridCellSize
                // square.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor(colors.get(position));
                view.setText("");
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                GridView.LayoutParams params = (GridView.LayoutParams) view.getLayoutParams();
                params.width = gridCellSize;
                params.height = gridCellSize;
                view.setLayoutParams(params);
                view.requestLayout();

                return view;
            }
        };
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The color goes into textColor, which outlives this dialog and is used when the
                // text is rendered.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                preview.setTextColor(textColor);
            }

        });

        keyboardButton = textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);


                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });

        fontStyleButton = textDialog.findViewById(R.id.iv_fontstyle);
        // The font and color lists are shown one at a time: opening either one hides the other and
        // closes the keyboard.
        fontStyleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

            }
        });

        colorButton = textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });

        gravityButton = textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // Cycles center, right, left; each click sets the
                                                 // input, the preview and the button icon to the next
                                                 // alignment.
                                                 if (gravityState == 0) {
                                                     gravityState = 1;
                                                     gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                                                     textInput.setGravity(Gravity.RIGHT);
                                                     preview.setGravity(Gravity.RIGHT);

                                                 } else if (gravityState == 1) {
                                                     gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                                                     textInput.setGravity(Gravity.LEFT);
                                                     preview.setGravity(Gravity.LEFT);
                                                     gravityState = 2;

                                                 } else if (gravityState == 2) {
                                                     gravityState = 0;
                                                     gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                                                     textInput.setGravity(Gravity.CENTER);
                                                     preview.setGravity(Gravity.CENTER);
                                                 }
                                             }
                                         }

        );


        doneButton = textDialog.findViewById(R.id.iv_done);
        // TextView from the dialog layout that serves as the render target for the typed text.
        final TextView enteredText = textDialog.findViewById(R.id.txtEnteredText);
        enteredText.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the done button's window before the text is read.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String addedText = textInput.getText().toString();
                // Empty input shows a toast and leaves the dialog open.
                if (!addedText.isEmpty()) {
                    enteredText.setText(addedText);
                    enteredText.setTypeface(currentTypeface);
                    enteredText.setTextColor(textColor);
                    // The rendered text is centered whatever gravityState holds.
                    enteredText.setGravity(Gravity.CENTER);
                    // The drawing cache is wrapped in an unmeasured ImageView, so captureView
                    // measures it at its wrap-content size and draws it into a fresh bitmap;
                    // cropTransparent then trims fully transparent rows and columns.
                    ImageView imgView = new ImageView(ImageEditing.this);
                    enteredText.buildDrawingCache();
                    imgView.setImageBitmap(enteredText.getDrawingCache());
                    textBitmap = captureView(imgView);
                    textBitmap = cropTransparent(textBitmap);
                    // The capture has already drawn into its own bitmap, so the cache can be
                    // switched off here.
                    enteredText.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    final TextOverlayView textOverlayView = new TextOverlayView(ImageEditing.this);
                    textOverlayView.setBitmap(textBitmap);
                    // The overlay fills the container and is centered in it; it is then added to
                    // textViews and made the active text overlay.
                    FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    overlayContainer.addView(textOverlayView, layParams);
                    textViews.add(textOverlayView);
                    textOverlayView.setInEdit(true);
                    setActiveTextView(textOverlayView);
                    // The listener is wired after the view is added. Its callbacks match the
                    // sticker ones: delete removes the overlay from the list and the container,
                    // select hands over edit mode, and bring-to-front moves it to the end of
                    // textViews.
                    textOverlayView.setOperationListener(new TextOverlayView.TextOverlayListener() {
                        @Override
                        public void onDelete() {
                            textViews.remove(textOverlayView);
                            overlayContainer.removeView(textOverlayView);
                        }


                        @Override
                        public void onSelect(TextOverlayView view) {
                            activeTextView.setInEdit(false);
                            activeTextView = view;
                            activeTextView.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextOverlayView view) {
                            int index = textViews.indexOf(view);
                            if (index == textViews.size() - 1) {
                                return;
                            }
                            View focusView = textViews.remove(index);
                            textViews.add(textViews.size(), focusView);
                        }

                    });
                    // The dialog is dismissed only on success, so empty input can be retried.
                    textDialog.dismiss();

                } else {
                    Toast.makeText(ImageEditing.this, "text empty", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The window attributes are set after show so that the dialog fills the screen in both
        // directions; lp starts as a copy, so the other attributes are kept.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    /**
     * Shows 19 effect entries, all using the same flower thumbnail, in the horizontal effect list.
     * A tap at position n, from 0 to 18, applies the matching ImageEffects method to both photo
     * slots; positions outside that range do nothing.
     */
    public void loadEffectList() {
        effectList = this.findViewById(R.id.effectlist);
        ArrayList<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);
        resIds.add(R.drawable.flower);

        // Adapter positions follow the order of resIds, which the click handler relies on.
        effectList.setListAdapter(new EffectAdapter(ImageEditing.this, resIds));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // apply the chosen effect to both photos
                if (position == 0) {
                    ImageEffects.applyEffect0(photo1View);
                    ImageEffects.applyEffect0(photo2View);
                }
                if (position == 1) {
                    ImageEffects.applyEffect1(photo1View);
                    ImageEffects.applyEffect1(photo2View);
                }
                if (position == 2) {
                    ImageEffects.applyEffect2(photo1View);
                    ImageEffects.applyEffect2(photo2View);
                }
                if (position == 3) {
                    ImageEffects.applyEffect3(photo1View);
                    ImageEffects.applyEffect3(photo2View);
                }
                if (position == 4) {
                    ImageEffects.applyEffect4(photo1View);
                    ImageEffects.applyEffect4(photo2View);
                }
                if (position == 5) {
                    ImageEffects.applyEffect5(photo1View);
                    ImageEffects.applyEffect5(photo2View);
                }
                if (position == 6) {
                    ImageEffects.applyEffect6(photo1View);
                    ImageEffects.applyEffect6(photo2View);
                }
                if (position == 7) {
                    ImageEffects.applyEffect7(photo1View);
                    ImageEffects.applyEffect7(photo2View);
                }
                if (position == 8) {
                    ImageEffects.applyEffect8(photo1View);
                    ImageEffects.applyEffect8(photo2View);
                }
                if (position == 9) {
                    ImageEffects.applyEffect9(photo1View);
                    ImageEffects.applyEffect9(photo2View);
                }
                if (position == 10) {
                    ImageEffects.applyEffect10(photo1View);
                    ImageEffects.applyEffect10(photo2View);
                }
                if (position == 11) {
                    ImageEffects.applyEffect11(photo1View);
                    ImageEffects.applyEffect11(photo2View);
                }
                if (position == 12) {
                    ImageEffects.applyEffect12(photo1View);
                    ImageEffects.applyEffect12(photo2View);
                }
                if (position == 13) {
                    ImageEffects.applyEffect13(photo1View);
                    ImageEffects.applyEffect13(photo2View);
                }
                if (position == 14) {
                    ImageEffects.applyEffect14(photo1View);
                    ImageEffects.applyEffect14(photo2View);
                }
                if (position == 15) {
                    ImageEffects.applyEffect15(photo1View);
                    ImageEffects.applyEffect15(photo2View);
                }
                if (position == 16) {
                    ImageEffects.applyEffect16(photo1View);
                    ImageEffects.applyEffect16(photo2View);
                }

                if (position == 17) {
                    ImageEffects.applyEffect17(photo1View);
                    ImageEffects.applyEffect17(photo2View);
                }
                if (position == 18) {
                    ImageEffects.applyEffect18(photo1View);
                    ImageEffects.applyEffect18(photo2View);
                }
            }
        });

    }

    public void loadFrameList() {

        // Builds frameItems first, since the adapter and the click handler both read it, and then
        // binds the horizontal list.
        loadFrameItems();
        frameList = findViewById(R.id.listview);
        frameList.setListAdapter(new FrameAdapter(ImageEditing.this, frameItems));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The second resource of the tapped pair is remembered in selectedFrameRes and
                // shown in the frame image.
                selectedFrameRes = frameItems.get(position).getSecond();
                frameImage.setImageResource(selectedFrameRes);

            }
        });
    }

    private void loadStickerResources() {
        // Appends 27 sticker drawables in order s1 to s27, so grid position n maps to s(n+1); the
        // list is appended to, not reset, on each call.
        stickerResIds.add(R.drawable.s1);
        stickerResIds.add(R.drawable.s2);
        stickerResIds.add(R.drawable.s3);
        stickerResIds.add(R.drawable.s4);
        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s10);
        stickerResIds.add(R.drawable.s11);
        stickerResIds.add(R.drawable.s12);
        stickerResIds.add(R.drawable.s13);
        stickerResIds.add(R.drawable.s14);
        stickerResIds.add(R.drawable.s15);
        stickerResIds.add(R.drawable.s16);
        stickerResIds.add(R.drawable.s17);
        stickerResIds.add(R.drawable.s18);
        stickerResIds.add(R.drawable.s19);
        stickerResIds.add(R.drawable.s20);
        stickerResIds.add(R.drawable.s21);
        stickerResIds.add(R.drawable.s22);
        stickerResIds.add(R.drawable.s23);
        stickerResIds.add(R.drawable.s24);
        stickerResIds.add(R.drawable.s25);
        stickerResIds.add(R.drawable.s26);
        stickerResIds.add(R.drawable.s27);
    }

    private void loadFrameItems() {
        // Replaces frameItems with a new list of 20 pairs; each pair holds the same drawable
        // twice, and the frame list click reads getSecond.
        frameItems = new ArrayList<IntPair>();
        frameItems.add(new IntPair(R.drawable.big_frame_1,
                R.drawable.big_frame_1));
        frameItems.add(new IntPair(R.drawable.big_frame_2,
                R.drawable.big_frame_2));
        frameItems.add(new IntPair(R.drawable.big_frame_3,
                R.drawable.big_frame_3));
        frameItems.add(new IntPair(R.drawable.big_frame_4,
                R.drawable.big_frame_4));
        frameItems.add(new IntPair(R.drawable.big_frame_5,
                R.drawable.big_frame_5));
        frameItems.add(new IntPair(R.drawable.big_frame_6,
                R.drawable.big_frame_6));
        frameItems.add(new IntPair(R.drawable.big_frame_7,
                R.drawable.big_frame_7));
        frameItems.add(new IntPair(R.drawable.big_frame_8,
                R.drawable.big_frame_8));
        frameItems.add(new IntPair(R.drawable.big_frame_9,
                R.drawable.big_frame_9));
        frameItems.add(new IntPair(R.drawable.big_frame_10,
                R.drawable.big_frame_10));
        frameItems.add(new IntPair(R.drawable.big_frame_11,
                R.drawable.big_frame_11));
        frameItems.add(new IntPair(R.drawable.big_frame_12,
                R.drawable.big_frame_12));
        frameItems.add(new IntPair(R.drawable.big_frame_13,
                R.drawable.big_frame_13));
        frameItems.add(new IntPair(R.drawable.big_frame_14,
                R.drawable.big_frame_14));
        frameItems.add(new IntPair(R.drawable.big_frame_15,
                R.drawable.big_frame_15));
        frameItems.add(new IntPair(R.drawable.big_frame_16,
                R.drawable.big_frame_16));
        frameItems.add(new IntPair(R.drawable.big_frame_17,
                R.drawable.big_frame_17));
        frameItems.add(new IntPair(R.drawable.big_frame_18,
                R.drawable.big_frame_18));
        frameItems.add(new IntPair(R.drawable.big_frame_19,
                R.drawable.big_frame_19));
        frameItems.add(new IntPair(R.drawable.big_frame_20,
                R.drawable.big_frame_20));
    }


    private boolean requestCameraPermissions() {
        // Checks CAMERA and WRITE_EXTERNAL_STORAGE, and returns true without asking when both are
        // held. Otherwise it requests only the missing ones under code 2 and returns false, and
        // the answer arrives in onRequestPermissionsResult.
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;

    }

    Bitmap cropTransparent(Bitmap source) {
        // Returns the smallest sub-bitmap that holds every pixel with non-zero alpha, or null when
        // there is none. The bounds start inverted, min at the size and max at -1, so a bitmap
        // with no visible pixel leaves max below min. Example: a 10 by 10 bitmap with visible
        // pixels only at (2, 3) and (5, 7) gives minX 2, maxX 5, minY 3 and maxY 7, and a 4 by 5
        // crop at (2, 3). Every pixel is read through getPixel, so the cost grows with width times
        // height.
        int minX = source.getWidth();
        int minY = source.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte;
                // the mask drops the sign bits that the arithmetic shift copies in.
                int alpha = (source.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Routes permission answers by request code: code 2 comes from requestCameraPermissions
        // and code 3 from checkStoragePermission. A grant under either code opens the gallery. A
        // denial shows a hint, or for code 2, when Android asks for a rationale, a dialog whose OK
        // button requests again.
        switch (requestCode) {
            case 2:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    // Every entry starts as PERMISSION_GRANTED. A permission missing from the
                    // result arrays therefore counts as granted.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("ImageEditing", "Camera & Storage permission granted");
                        openGallery();
                    } else {
                        Log.d("ImageEditing", "Some permissions are not granted ask again ");
                        // shouldShowRequestPermissionRationale is true after an earlier denial
                        // without the do-not-ask-again choice, so only that case gets the dialog,
                        // and the other cases get the hint pointing to settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showConfirmDialog("Camera & Storage Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    requestCameraPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Code 3 is the read-storage request made from checkStoragePermission. A denial is
            // answered with a hint; the next tap on a photo slot asks again.
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            // A denial under code 4 is answered with the same hint as code 3.
            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // nothing to do once granted
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
    }

    /**
     * Decodes an image URI string off the main thread into a bitmap scaled to fit within 1440 by
     * 2048 and rotated by its EXIF orientation; a failed decode yields null.
     */
    class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
        private boolean fromResult;

        public BitmapDecodeTask(boolean fromResult) {
            this.fromResult = fromResult;
        }


        private String resolveFilePath(String imagePath) {
            // Turns a URI string into a file path. The content resolver is queried, and the DATA
            // column of the first row gives the path; when the query yields no cursor, the URI's
            // own path part is used instead.
            Uri uri = Uri.parse(imagePath);
            String filePath;
            Cursor cursor = getContentResolver().query(uri, null, null,
                    null, null);
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                filePath = cursor.getString(idx);
                cursor.close();
            }

            return filePath;
        }


        public Bitmap decodeScaledBitmap(String imagePath) {
            // Works in four steps: it reads only the bounds, picks a target size and sample size,
            // decodes the sampled image, and then scales it into the target bitmap and rotates it
            // per EXIF. It returns null if either the decode or the target bitmap fails, for
            // example on OutOfMemoryError.
            Bitmap source = null;

            imagePath = resolveFilePath(imagePath);

            Log.e("FILE_PATH", imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // obtain the size of the
            // image, without loading it
            // in memory
            BitmapFactory.decodeFile(imagePath, options);

            // fit the target size within 1440 x 2048
            int desiredHeight = options.outHeight;
            int desiredWidth = options.outWidth;
            float imageRatio = desiredWidth / (float) desiredHeight;
            int lowestDimen = 1440;
            int middleDimen = 2048;


            // Only images taller than 2048 or wider than 1440 are shrunk, and 0.703125 is 1440 /
            // 2048. For 3000 by 4000 the ratio 0.75 is wider, so the height becomes 4000 * 1440 /
            // 3000 = 1920 and the width 1440. For 1000 by 4000 the ratio 0.25 is taller, so the
            // width becomes 1000 * 2048 / 4000 = 512 and the height 2048. An 800 by 600 image
            // keeps its size.
            if (desiredHeight > middleDimen || desiredWidth > lowestDimen) {
                if (imageRatio < 0.703125f) {
                    // taller than 1440:2048, limit height to 2048
                    desiredWidth = (int) (desiredWidth * (middleDimen / (float) desiredHeight));
                    desiredHeight = middleDimen;
                } else if (imageRatio > 0.703125f) {
                    // wider than 1440:2048, limit width to 1440
                    desiredHeight = (int) (desiredHeight * (lowestDimen / (float) desiredWidth));
                    desiredWidth = lowestDimen;
                } else {
                    desiredHeight = middleDimen;
                    desiredWidth = lowestDimen;
                }
            }

            // The bounds read above are still in options, so the sample size is derived from the
            // real size and the target; the second decode reads inSampleSize.
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options,
                    desiredWidth, desiredHeight);

            // Must be false for the second decode; otherwise decodeFile would again return only
            // the bounds.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 16 KB scratch buffer for the decoder.
            options.inTempStorage = new byte[16 * 1024];

            try {
                // After this call, options.outWidth and outHeight hold the decoded, sampled size,
                // which the scale ratios below use.
                source = BitmapFactory.decodeFile(imagePath, options);

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            Bitmap scaledBitmap = null;
            try {
                scaledBitmap = Bitmap.createBitmap(desiredWidth,
                        desiredHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            // Without a decoded image or a target to draw it into there is nothing to return.
            if (source == null || scaledBitmap == null) {
                return null;
            }
            // The ratios map the decoded size onto the target. If the decode gives 1500 by 2000
            // for a 1440 by 1920 target, both ratios are 0.96.
            float ratioX = desiredWidth / (float) options.outWidth;
            float ratioY = desiredHeight / (float) options.outHeight;
            float middleX = desiredWidth / 2.0f;
            float middleY = desiredHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // Scaling about the target's center keeps that point fixed.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The source is drawn centered on the target and then shrunk about the center.
            // Continuing the example, the source's left edge at 720 - 750 = -30 maps to 720 + (-30
            // - 720) * 0.96 = 0, so it fills the width exactly.
            canvas.drawBitmap(source, middleX - source.getWidth() / 2,
                    middleY - source.getHeight() / 2, new Paint(
                            Paint.FILTER_BITMAP_FLAG));


            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // Only rotations of 90, 180 and 270 change the matrix. Other values, including
                // flips and undefined, leave it as the identity, so the copy below is not rotated.
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // createBitmap with the matrix returns a rotated copy; for 90 or 270 the width and
                // height swap, so 1440 by 1920 becomes 1920 by 1440.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        matrix, true);
            } catch (IOException e) {
                // If the EXIF data can't be read, the scaled bitmap is returned without rotation.
                e.printStackTrace();
            }
            return scaledBitmap;
        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            // Runs on the AsyncTask worker thread; only the first string is used.
            return decodeInBackground(strings);
        }

        protected Bitmap decodeInBackground(String... strings) {
            return decodeScaledBitmap(strings[0]);
        }
    }

}
