package cn.tellazo.sf.ui.picker;

/**
 * One picture folder found by the picker's scan: its path, its first picture and how many
 * pictures it holds.
 */
public class FolderBean {

    private String dirPath;
    private String firstImgPath;
    private String count;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * The folder's own name, the last segment of dirPath: "/sdcard/DCIM/Camera" gives "Camera".
     */
    public String getName() {
        return dirPath.substring(dirPath.lastIndexOf("/") + 1);
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
