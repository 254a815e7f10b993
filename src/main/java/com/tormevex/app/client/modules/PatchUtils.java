package com.tormevex.app.client.modules;

import com.lantanex.app.lanlan.lifecycle.FileUtils;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff patch (bspatch), through jbsdiff.
 */
public class PatchUtils {

    /**
     * Writes oldPath patched with patchPath to newPath; newPath may be oldPath itself, since both
     * inputs are read before anything is written. Returns 0 on success, -1 on failure.
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] oldBytes = FileUtils.readBytes(new File(oldPath));
            byte[] patchBytes = FileUtils.readBytes(new File(patchPath));
            if (oldBytes == null || patchBytes == null) {
                return -1;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            Patch.patch(oldBytes, patchBytes, result);
            try (OutputStream out = new FileOutputStream(newPath)) {
                result.writeTo(out);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
