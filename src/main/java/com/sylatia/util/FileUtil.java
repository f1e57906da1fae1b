/*
 * Gives access to a sylatia folder on external storage and to files inside it. canUse reports
 * whether storage is mounted. The directory methods build paths under the external storage root
 * and create any missing folders, and getFile creates an empty file when none exists. None of the
 * path methods calls canUse itself.
 */
package com.sylatia.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 判断SDCard是否可用
     */
    public static boolean canUse() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用程序主目录
     */
    public static File getPackageDir() {
        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        File file = new File(sdDir, File.separator + "sylatia");
        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned File may name a folder that was
            // not created.
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获得目录下子目录
     *
     * @param pathName 子目录名称
     */
    public static File getPackageChildDir(String pathName) {
        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        // pathName may span several levels, and mkdirs creates each missing one.
        File file = new File(sdDir, File.separator + "sylatia" + File.separator + pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getFile(final File path, final String fileName) {
        final File destDir = new File(path, fileName);
        try {
            if (!destDir.exists()) {
                // An IOException is only printed, and the File is returned whether or not it
                // exists on disk.
                destDir.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destDir;
    }


}
