/*
 * Wraps a hash string as a video file of unknown type, describing itself by that hash.
 */
package nl.weldatec.lib.model;

public class HashFile extends VideoFile{
    private String hash;

    public HashFile(String hash){
        super(VideoType.UNKNOWN);
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String describe() {
        return hash;
    }
}
