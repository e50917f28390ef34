package org.cj.update;

/**
 * A new version offered by the server: where to get it, what it brings, and whether it is forced
 * (force 1).
 */
public class UpgradeInfo {

    private String url = "";
    private String description = "";
    private String version = "";
    private long size;
    private int force;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
