package com.ixsarix.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mdm.DrawableIds;
import com.ixsarix.utils.CommonPhoneUtils;
import com.ixsarix.utils.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A utility class that saves the co-branding images to private files and
 * loads them back
 *
 */
public class BrandManager {

    /**
     *  ID of banner to be drawn on white background
     */
    public static final int  BANNER_WHITE_BG = 1;
    /**
     * ID of banner to be drawn on black background
     */
    public static final int  BANNER_BLACK_BG = 2;
    /**
     *  ID for splash screen that consists of the splash branding
     */
    public static final int  SPLASH_BOTTOM_LEFT = 3;
    /**
     * ID of Pin Screen
     */
    public static final int PIN_ENTER_BOTTOM_IMAGE = 4;
    /**
     *  Drawable corresponding to the given ID for branding
     * @param id should be BANNER_WHITE_BG, BANNER_BLACK_BG, SPLASH_BOTTOM_LEFT or PIN_ENTER_BOTTOM_IMAGE
     * @return Drawable or <i>null</i> if not loaded
     */
    public static Drawable getBrandDrawable(Context ctx, int id){
        
        String imgFileName = "";
        switch(id){
            case BANNER_WHITE_BG:
                imgFileName  = "banner_white_bg";
                break;
            case BANNER_BLACK_BG:
                imgFileName  = "banner_black_bg";
                break;
            case SPLASH_BOTTOM_LEFT:
                imgFileName  = "splash_bottom_left";
                break;
            case PIN_ENTER_BOTTOM_IMAGE:
                imgFileName = "enter_pin_bottom";
                break;
        }

        // Unknown ids leave the name empty and return null without touching the disk.
        return (imgFileName.length() == 0)  ? null : loadDrawable(ctx, imgFileName);
    }
    /**
     * Returns null if the file is missing or cannot be decoded. Above CUPCAKE the drawable is
     * built through DisplayUtils with the context's resources; at CUPCAKE and below, the plain
     * constructor is used.
     */
    private static Drawable loadDrawable(Context ctx, String fileName){
        Bitmap  bitmap = BitmapFactory.decodeFile(ctx.getFileStreamPath(fileName).getAbsolutePath());
        int     sdkLevel = CommonPhoneUtils.getSdkVersion(ctx);
        Drawable retValue = null;

        if (sdkLevel > Build.VERSION_CODES.CUPCAKE) {
            if (null != bitmap) {
                retValue = DisplayUtils.createBitmapDrawable(ctx.getResources(),
                                                             bitmap);
            }
        } else {
            if (null != bitmap) {
                retValue = new BitmapDrawable(bitmap);
            }
        }

        return retValue;
    }
    /**
     * Writes the resource as PNG. The quality value 100 has no effect for PNG, which is lossless.
     * MODE_PRIVATE replaces any existing file of that name.
     */
    private static void saveImage(Context ctx, String fileName, int id) throws IOException
    {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        //read image drawable
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream );
        LoggerHolder.verbose("BrandManager",  "At saving state, width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());

        //write the bytes in file
        FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            fos.write(stream.toByteArray());
        } finally {
            fos.close();
        }

    }
    /**
     * Only the marker file is checked, not the four images.
     */
    public static boolean brandingFileExists(Context ctx){
        boolean br = false;
        LoggerHolder.verbose("BrandManager", "Checking if branding images exist or not" );
        if (ctx.getFileStreamPath("WS_BRANDING_FILE").exists()){

            LoggerHolder.verbose("BrandManager", "Branding file has already existed");
            br = true;
        }else{
            LoggerHolder.verbose("BrandManager", "Branding file does not exist");
            br = false;
        }
        return br;
    }
    public static void saveBrandingFiles(Context ctx){

        try {
            // The marker is written before the images. If a later save throws, the marker is
            // removed, so loadBranding will save again on a later call.
            FileOutputStream fos = ctx.openFileOutput("WS_BRANDING_FILE",
                                          Context.MODE_PRIVATE);
            // The marker's contents are never read; only its existence matters.
            try {
                fos.write("WS_BRANDING_FILE".getBytes());
            } finally {
                fos.close();
            }
            LoggerHolder.verbose("BrandManager", "Branding file file saved");
            saveImage(ctx, "banner_white_bg", DrawableIds.app_banner);
            saveImage(ctx, "banner_black_bg", DrawableIds.app_banner_on_dark);
            saveImage(ctx, "splash_bottom_left", DrawableIds.splash_branding);
            saveImage(ctx, "enter_pin_bottom", DrawableIds.ws_enter_pin_bottom);
            LoggerHolder.verbose("BrandManager", "All branding files are saved !");
        } catch (IOException e) {
            LoggerHolder.error("BrandManager", "Fail to save branding files", e);
            ctx.deleteFile("WS_BRANDING_FILE");
        }

    }


}
