package com.lantanex.app.lanlan.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.a.a.a.c_2;
import k.a.a.c.a_2;
import k.a.a.e.h_2;
import k.a.a.e.p;

// utils for zip file
public class ZipUtils {

    public static File[] extractFiles(String zipFile, String outPath, String password) throws a_2
    {
        final File file =  new File(zipFile);
        return ZipUtils.extractFiles(file, outPath,password);
    }

    public static String zipRecursively(String folder, String password){
        return ZipUtils.zipRecursively(folder,null,password);
    }

    public static String zipRecursively(String folder, String outZipPath, String password){
        return ZipUtils.createZip(folder, outZipPath, true,password);
    }

    public static File[] extractToParent(String filePath, String password) throws a_2{
        final File file = new File(filePath);
        // getParentFile is null for a bare file name with no directory, which makes this line
        // throw.
        String parentPath = file.getParentFile().getAbsolutePath();
        return ZipUtils.extractFiles(file, parentPath, password);
    }

    public static File[] extractFiles(File file, String outPath, String password) throws a_2
    {
        //判断文件是否损坏
        c_2 zipFile = new c_2(file);
        //处理GBK编码情况
        zipFile.f("GBK");
        if (!zipFile.i())
            throw new a_2("压缩文件不合法,可能被损坏.");
        File destDir = new File(outPath);
        // This branch creates the directory only when it is reported as a directory yet does not
        // exist, so a missing outPath is not created here.
        if (destDir.isDirectory() && !destDir.exists())
        {
            destDir.mkdir();
        }
        //判断是否加密
        if (zipFile.f())
        {
            // The password is read only in this branch, so it may be null for archives that need
            // none.
            zipFile.a(password.toCharArray());
        }
        zipFile.a(outPath);
        //返回已经解压的文件列表

        List<h_2> fileHeaderList = zipFile.c();
        ArrayList<File> extractedFileList = new ArrayList<File>();
        for (h_2 fileHeader : fileHeaderList)
        {
            if (!fileHeader.z())
            {
                // Entries are resolved against destDir, so the returned list mirrors the paths
                // stored in the archive.
                extractedFileList.add(new File(destDir, fileHeader.m()));
            }
        }
        File [] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    public static String zipFile(String filePath){
        // The null password means isEmpty skips the password settings, so the zip is not
        // encrypted.
        return ZipUtils.zipRecursively(filePath,null);
    }

    public static String createZip(String inPath, String outPath, boolean folderIncluded, String password)
    {
        final File file = new File(inPath);

        String targetZipFile = null ;
        // A null or empty outPath puts the zip beside the input: a directory "dir" becomes
        // "dir.zip" and "a.tar.gz" becomes "a.tar.zip".
        if (isEmpty(outPath))
        {
            if (file.isDirectory())
            {
                targetZipFile = file.getParent() + File.separator + file.getName()
                        + ".zip";
            }
            else
            {
                String fileName = file.getName().lastIndexOf(".") < 0 ? file.getName()
                        : file.getName().substring(0, file.getName().lastIndexOf("."));
                targetZipFile = file.getParent() + File.separator + fileName
                        + ".zip";
            }
        }
        else
        {
            ensureParentDir(outPath);
            // A trailing separator marks outPath as a directory, and the zip name is derived from
            // the input name.
            if (outPath.endsWith(File.separator))
            {
                if (file.isDirectory())
                {
                    targetZipFile = outPath + file.getName() + ".zip";
                }
                else
                {
                    String fileName = file.getName().lastIndexOf(".") < 0 ? file.getName()
                            : file.getName().substring(0, file.getName().lastIndexOf("."));
                    targetZipFile = outPath + fileName + ".zip";
                }
            }
            else
            {
                // Without a trailing separator, outPath is taken as the full zip file path.
                targetZipFile = outPath;
            }
        }
        p parameters = new p();
        parameters.c(8);
        parameters.b(5);
        //设置密码
        if (!isEmpty(password))
        {
            parameters.a(true);
            parameters.d(0);
            parameters.a(password.toCharArray());
        }
        try
        {
            c_2 zipFile = new c_2(targetZipFile);
            if (file.isDirectory())
            {
                // When folderIncluded is false, only the directory's top-level children are added;
                // otherwise the directory itself is added.
                if (!folderIncluded)
                {
                    File[] fs = file.listFiles();
                    ArrayList<File> fileList = new ArrayList<File>();
                    Collections.addAll(fileList, fs);
                    zipFile.a(fileList, parameters);
                }
                else
                {
                    zipFile.b(file, parameters);
                }
            }
            else
            {
                zipFile.a(file, parameters);
            }
            return targetZipFile;
        }
        catch (a_2 e)
        {
            e.printStackTrace();
            // Failure returns null instead of throwing, so callers must check for null.
            return null;
        }
    }
    //false表示添加失败，true 表示添加成功
    public static boolean addFilesToZipFolder(File zipFile, String zipSubFolderPath, File ...filesToAdd){
        try {
            c_2 zip = new c_2(zipFile.getAbsolutePath());
            ArrayList<File> filesToAddList = new ArrayList<File>();
            for(File file:filesToAdd){
                filesToAddList.add(file);
            }
            p zipParameters = new p();
            zipParameters.c(0);
            zipParameters.b(1);
            // Entries go under zipSubFolderPath with "/" appended; a path that already ends in "/"
            // gets a doubled slash.
            zipParameters.d(zipSubFolderPath + "/");
            zip.a(filesToAddList,zipParameters);

        } catch (a_2 e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean addFilesToZipFolder(File zipFile, String zipSubFolderPath, ArrayList<File> filesToAdd){
        // A null list is rejected before the archive is opened.
        if(filesToAdd == null) {
            System.out.println("AddFilesToFolderInZip: file list is null!");
            return false;
        }
        try {
            c_2 zip = new c_2(zipFile.getAbsolutePath());
            p zipParameters = new p();
            zipParameters.c(0);
            zipParameters.b(1);
            zipParameters.d(zipSubFolderPath + "/");
            zip.a(filesToAdd,zipParameters);

            // The result of i() on the archive is returned instead of a plain true.
            return zip.i();

        } catch (a_2 e) {
            e.printStackTrace();
            return false;
        }
    }

    //创建输出路径所在的目录
    private static void ensureParentDir(String Dirpath){
        File parentFdir = null;
        if(Dirpath.endsWith(File.separator)){
            parentFdir = new File(Dirpath);
        }else {
            // A path with no separator makes lastIndexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            parentFdir = new File(Dirpath.substring(0, Dirpath.lastIndexOf(File.separator)));
        }
        if (!parentFdir.exists()){
            parentFdir.mkdirs();
        }
    }

    //删除zip文件中的一个文件
    //filePath 为需要删除文件的路径
    public static void deleteFileInZip(String zipFilePath, String  filePath) throws a_2{
        c_2 zipFile = new c_2(zipFilePath);
        //处理文件名编码
        zipFile.f("utf-8");
        //验证文件是否存在或者合法
        checkZipValid(zipFile);
        List<h_2> list = zipFile.c();

        for(int i=0;i<list.size();i++) {
            h_2 fileHeader = list.get(i);
            String fileName = fileHeader.m();
            com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", "压缩包文件:"+fileName);
            // Matching uses endsWith, so only the first entry whose name ends with filePath is
            // deleted.
            if (fileName.endsWith(filePath)) {
                TimeTracker tracker = new TimeTracker();
                tracker.start("删除文件");
                zipFile.d(fileName);
                tracker.stop("删除文件");
                com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", tracker.elapsed("删除文件"));
                System.out.println(fileName+"文件删除成功！");
                com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", fileName + "文件删除成功！");
                return ;
            }
        }
        System.out.println("没有找到你要删除的文件！");
        return ;
    }

    void deleteFolderInZip(String zipFile, String zipSubFolderPath) throws a_2{
        c_2 zip  = new c_2(zipFile);
        zip.f("GBK");
        if(!zipSubFolderPath.endsWith(File.separator))
        {
            zipSubFolderPath = zipSubFolderPath + File.separator;
        }
        h_2 fileHeader =null;
        if((fileHeader = zip.c(zipSubFolderPath))==null){
            return;
        }
        List<h_2> zipFiles = zip.c();
        List<String> deleteFilesList = new ArrayList<String>();
        int len = zipFiles.size();
        for (int i = 0; i<len; i++) {
            h_2 fileHeaderTmp = zipFiles.get(i);
            // Only the children are collected here; the folder entry itself is removed last, on
            // the line after the loop.
            if (fileHeaderTmp.m().startsWith(fileHeader.m()) && !fileHeaderTmp.m().equals(fileHeader.m())) {
                deleteFilesList.add(fileHeaderTmp.m());
            }
        }
        // Names are collected first and deleted afterwards, so the loop over zipFiles never runs
        // while entries are being removed.
        for(String fileName : deleteFilesList)
        {
            zip.d(fileName);
        }
        zip.b(fileHeader);
    }

    //删除压缩包中的文件夹
    //filePath 文件夹路径
    public static void deleteFolderFromZip(String zipFilePath, String filePath) throws a_2 {
        // The folder is matched by the prefix filePath + "/", so "a" does not match an entry named
        // "ab/".
        String folderPath = filePath + "/";

        c_2 zipFile = new c_2(zipFilePath);
        //处理GBK编码情况
        zipFile.f("GBK");
        //验证文件是否存在或者合法
        checkZipValid(zipFile);

        if (zipFile.c(folderPath) == null) {
            System.err.println("没有找到你要删除的文件夹！");
            return;
        }

        List<h_2> list = zipFile.c();

        for(int i=0;i<list.size();i++){
            h_2 fileHeader = list.get(i);
            String fileName = fileHeader.m();
            //测试提示文件名
            System.out.println(fileName);
            if(fileName.startsWith(folderPath)){
                System.out.println("文件:"+fileName+"已删除！");
                zipFile.d(fileName);
                // The index steps back after each deletion, so this position is checked again
                // before moving on.
                i--;
            }
        }
        System.out.println("删除成功！");
    }
    private static void checkZipValid(c_2 zipFile) throws a_2{
        //判断文件是否存在且合法
        if(zipFile.i())
        {
            //判断是否为分卷文件
            if(zipFile.h())
            {
                throw new a_2("此文件为分卷文件,不能删除!");
            }
        }
        else{
            throw new a_2("此文件不存在或不合法!");
        }
    }

    private static boolean isEmpty(String value)
    {
        // Null and the empty string both count as empty.
        return value == null || value.length() <= 0;
    }
}
