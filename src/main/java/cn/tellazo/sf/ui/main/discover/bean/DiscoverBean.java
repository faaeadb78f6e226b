package cn.tellazo.sf.ui.main.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One video of the discover tab (video/getAllVideo), with the goods it recommends. Passed whole
 * to the full-screen player as a Serializable extra.
 */
public class DiscoverBean implements Serializable {

    private int id;
    private String videoName;
    private String videoImgPath; // cover picture
    private String videoPath; // the video file played full screen
    private String labels; // comma-separated, the first 3 are shown
    private int supportCount; // likes
    private boolean isLike; // liked by the current user
    private String nickName;
    private List<GoodsListBean> goodsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImgPath() {
        return videoImgPath;
    }

    public void setVideoImgPath(String videoImgPath) {
        this.videoImgPath = videoImgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Also the banner label GioUtils.setBannerGio tracks for each video.
     */
    @Override
    public String toString() {
        return "DiscoverBean{" +
                "id=" + id +
                ", videoName='" + videoName + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
