/*
 * Holds a video's type, set at construction or later; the no-argument constructor leaves it null.
 */
package nl.weldatec.lib.model;

public class Video {

    private VideoType videoType;

    public Video(){}

    public Video(VideoType videoType){
        setVideoType(videoType);
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public VideoType getVideoType() {
        return videoType;
    }
}
