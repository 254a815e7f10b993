/*
 * Wraps zip4j to extract archives, build zip files from a file or folder, add files under a folder
 * inside an existing archive, and remove single entries or whole folders from one. Path-based
 * overloads build File objects and pass them on to extractFiles(File, ...) or to createZip, which
 * decides the output name. Extraction and folder removal read entry names as GBK, while
 * single-file removal reads them as UTF-8. deleteFileInZip and deleteFolderFromZip first check the
 * archive with checkZipValid, which refuses missing, invalid and split archives.
 */
package com.lantanex.app.lanlan.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

// utils for zip file
public class ZipUtils {

    public static File[] extractFiles(String zipFile, String outPath, String password) throws ZipException
    {
        final File file =  new File(zipFile);
        return ZipUtils.extractFiles(file, outPath,password);
    }

    /**
     * No output path is passed, so createZip writes "<folder>.zip" beside the folder; a null or
     * empty password leaves the archive unencrypted.
     */
    public static String zipRecursively(String folder, String password){
        return ZipUtils.zipRecursively(folder,null,password);
    }

    /**
     * folderIncluded is true, so entries keep the folder's own name as their top level instead of
     * sitting at the archive root.
     */
    public static String zipRecursively(String folder, String outZipPath, String password){
        return ZipUtils.createZip(folder, outZipPath, true,password);
    }

    public static File[] extractToParent(String filePath, String password) throws ZipException{
        final File file = new File(filePath);
        // The path must have a parent component; for a bare name such as "a.zip", getParentFile
        // returns null.
        String parentPath = file.getParentFile().getAbsolutePath();
        return ZipUtils.extractFiles(file, parentPath, password);
    }

    /**
     * Validates the archive, extracts everything to outPath and returns File objects. These are
     * built from the entry names under the destination, not from a directory listing.
     */
    public static File[] extractFiles(File file, String outPath, String password) throws ZipException
    {
        //判断文件是否损坏
        ZipFile zipFile = new ZipFile(file);
        //处理GBK编码情况
        zipFile.setFileNameCharset("GBK");
        // A missing or corrupt archive fails here with a ZipException before anything is written
        // to disk.
        if (!zipFile.isValidZipFile())
            throw new ZipException("压缩文件不合法,可能被损坏.");
        File destDir = new File(outPath);
        // A missing outPath is created here.
        if (!destDir.exists())
        {
            // mkdir creates only the last path level, so outPath's parent must already exist.
            destDir.mkdir();
        }
        //判断是否加密
        if (zipFile.isEncrypted())
        {
            // The password is used only for encrypted archives, where it must not be null;
            // unencrypted archives ignore it.
            zipFile.setPassword(password.toCharArray());
        }
        zipFile.extractAll(outPath);
        //返回已经解压的文件列表

        List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
        ArrayList<File> extractedFileList = new ArrayList<File>();
        for (FileHeader fileHeader : fileHeaderList)
        {
            // Directory entries are left out, so the result lists only extracted files. For
            // example, "img/" is skipped, while "img/a.png" becomes destDir/img/a.png.
            if (!fileHeader.isDirectory())
            {
                extractedFileList.add(new File(destDir, fileHeader.getFileName()));
            }
        }
        File [] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    public static String zipFile(String filePath){
        // Delegates with a null password, so the archive is written unencrypted next to the
        // source.
        return ZipUtils.zipRecursively(filePath,null);
    }

    /**
     * Zips a file or folder and returns the archive path, or null when zip4j throws. With no
     * outPath, the archive sits beside the input. An outPath ending in a separator is treated as a
     * directory and gets a derived name; any other outPath is used as the archive path itself.
     * Derived names drop only the last extension of a file: "/data/a.tar.gz" becomes
     * "/data/a.tar.zip", while a folder "/data/pics" becomes "/data/pics.zip".
     */
    public static String createZip(String inPath, String outPath, boolean folderIncluded, String password)
    {
        final File file = new File(inPath);

        String targetZipFile = null ;
        if (isEmpty(outPath))
        {
            if (file.isDirectory())
            {
                targetZipFile = file.getParent() + File.separator + file.getName()
                        + ".zip";
            }
            else
            {
                // A name with no dot is kept whole, and a name with only a leading dot, such as
                // ".cfg", reduces to "" and yields ".zip".
                String fileName = file.getName().lastIndexOf(".") < 0 ? file.getName()
                        : file.getName().substring(0, file.getName().lastIndexOf("."));
                targetZipFile = file.getParent() + File.separator + fileName
                        + ".zip";
            }
        }
        else
        {
            // The output's directory is created up front so the archive can be written there.
            ensureParentDir(outPath);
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
                targetZipFile = outPath;
            }
        }
        ZipParameters parameters = new ZipParameters();
        // Method 8 is deflate in the zip format, used here at level 5.
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        //设置密码
        if (!isEmpty(password))
        {
            // Encryption is switched on only for a non-empty password.
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password.toCharArray());
        }
        try
        {
            ZipFile zipFile = new ZipFile(targetZipFile);
            if (file.isDirectory())
            {
                // Without folderIncluded, a directory's direct children are added, so its contents
                // sit at the archive root rather than under the folder's name.
                if (!folderIncluded)
                {
                    File[] fs = file.listFiles();
                    ArrayList<File> fileList = new ArrayList<File>();
                    Collections.addAll(fileList, fs);
                    zipFile.addFiles(fileList, parameters);
                }
                else
                {
                    zipFile.addFolder(file, parameters);
                }
            }
            else
            {
                zipFile.addFile(file, parameters);
            }
            return targetZipFile;
        }
        catch (ZipException e)
        {
            e.printStackTrace();
            // A failure is reported to the caller only by this null return, after the stack trace
            // is printed.
            return null;
        }
    }
    //false表示添加失败，true 表示添加成功
    public static boolean addFilesToZipFolder(File zipFile, String zipSubFolderPath, File ...filesToAdd){
        try {
            ZipFile zip = new ZipFile(zipFile.getAbsolutePath());
            ArrayList<File> filesToAddList = new ArrayList<File>();
            for(File file:filesToAdd){
                filesToAddList.add(file);
            }
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(0);
            zipParameters.setCompressionLevel(1);
            zipParameters.setRootFolderInZip(zipSubFolderPath + "/");
            zip.addFiles(filesToAddList,zipParameters);

        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean addFilesToZipFolder(File zipFile, String zipSubFolderPath, ArrayList<File> filesToAdd){
        // Unlike the varargs overload, this one rejects a null list up front. Success also
        // requires the archive to pass validation after the files are added.
        if(filesToAdd == null) {
            System.out.println("AddFilesToFolderInZip: file list is null!");
            return false;
        }
        try {
            ZipFile zip = new ZipFile(zipFile.getAbsolutePath());
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(0);
            zipParameters.setCompressionLevel(1);
            zipParameters.setRootFolderInZip(zipSubFolderPath + "/");
            zip.addFiles(filesToAdd,zipParameters);

            return zip.isValidZipFile();

        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }

    //创建输出路径所在的目录
    private static void ensureParentDir(String dirPath){
        // Creates the directory part of an output path. "/out/" is taken whole, while
        // "/out/sub/a.zip" is cut at the last separator to "/out/sub". Any path that does not end
        // in a separator must contain one.
        File parentFdir = null;
        if(dirPath.endsWith(File.separator)){
            parentFdir = new File(dirPath);
        }else {
            parentFdir = new File(dirPath.substring(0, dirPath.lastIndexOf(File.separator)));
        }
        if (!parentFdir.exists()){
            parentFdir.mkdirs();
        }
    }

    //删除zip文件中的一个文件
    //filePath 为需要删除文件的路径
    public static void deleteFileInZip(String zipFilePath, String  filePath) throws ZipException{
        // Removes the first entry whose name ends with filePath, timing and logging the removal;
        // if nothing matches, it only prints a notice. Matching is by suffix, so "b.txt" matches
        // both "dir/b.txt" and "ab.txt", and whichever comes first is removed.
        ZipFile zipFile = new ZipFile(zipFilePath);
        //处理文件名编码
        zipFile.setFileNameCharset("utf-8");
        //验证文件是否存在或者合法
        checkZipValid(zipFile);
        List<FileHeader> list = zipFile.getFileHeaders();

        for(int i=0;i<list.size();i++) {
            FileHeader fileHeader = list.get(i);
            String fileName = fileHeader.getFileName();
            com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", "压缩包文件:"+fileName);
            if (fileName.endsWith(filePath)) {
                TimeTracker tracker = new TimeTracker();
                tracker.start("删除文件");
                zipFile.removeFile(fileName);
                tracker.stop("删除文件");
                com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", tracker.elapsed("删除文件"));
                System.out.println(fileName+"文件删除成功！");
                com.lantanex.app.lanlan.lifecycle.Logger.info("ChannelUtils", fileName + "文件删除成功！");
                // Returning here limits the removal to one entry even when several names match.
                return ;
            }
        }
        System.out.println("没有找到你要删除的文件！");
        return ;
    }

    /**
     * Removes a folder entry and everything under it, and does nothing when the archive has no
     * header for that folder name. Names to delete are gathered first and removed afterwards, so
     * no removal happens while the header list is being walked. The folder's own header is removed
     * last.
     */
    void deleteFolderInZip(String zipFile, String zipSubFolderPath) throws ZipException{
        ZipFile zip  = new ZipFile(zipFile);
        zip.setFileNameCharset("GBK");
        // A trailing separator is required because folder entries are stored with one; for
        // example, "res" is looked up as "res/".
        if(!zipSubFolderPath.endsWith(File.separator))
        {
            zipSubFolderPath = zipSubFolderPath + File.separator;
        }
        FileHeader fileHeader =null;
        if((fileHeader = zip.getFileHeader(zipSubFolderPath))==null){
            return;
        }
        List<FileHeader> zipFiles = zip.getFileHeaders();
        List<String> deleteFilesList = new ArrayList<String>();
        int len = zipFiles.size();
        for (int i = 0; i<len; i++) {
            FileHeader fileHeaderTmp = zipFiles.get(i);
            if (fileHeaderTmp.getFileName().startsWith(fileHeader.getFileName()) && !fileHeaderTmp.getFileName().equals(fileHeader.getFileName())) {
                deleteFilesList.add(fileHeaderTmp.getFileName());
            }
        }
        for(String fileName : deleteFilesList)
        {
            zip.removeFile(fileName);
        }
        zip.removeFile(fileHeader);
    }

    //删除压缩包中的文件夹
    //filePath 文件夹路径
    public static void deleteFolderFromZip(String zipFilePath, String filePath) throws ZipException {
        // Appending "/" limits the prefix match to entries inside the folder, so "img" does not
        // also remove "img2/a.png". The folder entry "img/" itself also matches and is removed.
        String folderPath = filePath + "/";

        ZipFile zipFile = new ZipFile(zipFilePath);
        //处理GBK编码情况
        zipFile.setFileNameCharset("GBK");
        //验证文件是否存在或者合法
        checkZipValid(zipFile);

        // Only archives with an explicit header for the folder go on; otherwise a message goes to
        // standard error and nothing changes.
        if (zipFile.getFileHeader(folderPath) == null) {
            System.err.println("没有找到你要删除的文件夹！");
            return;
        }

        List<FileHeader> list = zipFile.getFileHeaders();

        for(int i=0;i<list.size();i++){
            FileHeader fileHeader = list.get(i);
            String fileName = fileHeader.getFileName();
            //测试提示文件名
            System.out.println(fileName);
            if(fileName.startsWith(folderPath)){
                System.out.println("文件:"+fileName+"已删除！");
                zipFile.removeFile(fileName);
                // Stepping the index back re-checks the same slot after a removal, so a header
                // shifted into that slot is not skipped.
                i--;
            }
        }
        System.out.println("删除成功！");
    }
    /**
     * Throws when the archive is missing or invalid, and also when it is a split archive, which
     * these removal methods refuse to edit.
     */
    private static void checkZipValid(ZipFile zipFile) throws ZipException{
        //判断文件是否存在且合法
        if(zipFile.isValidZipFile())
        {
            //判断是否为分卷文件
            if(zipFile.isSplitArchive())
            {
                throw new ZipException("此文件为分卷文件,不能删除!");
            }
        }
        else{
            throw new ZipException("此文件不存在或不合法!");
        }
    }

    /**
     * True for null or a zero-length string; text made only of whitespace counts as non-empty.
     */
    private static boolean isEmpty(String value)
    {
        return value == null || value.length() <= 0;
    }
}
