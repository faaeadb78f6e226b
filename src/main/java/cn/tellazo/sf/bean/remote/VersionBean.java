/*
 * Public-field holder for one version record, with a toString that lists every field.
 */
package cn.tellazo.sf.bean.remote;

public class VersionBean{

    public String id;
    public String createDate;
    public String modifyDate;
    /**
     * Stored as an int, while id and both dates are strings.
     */
    public int version;
    public String uploadPath;
    public String description;
    public boolean isForced;

    @Override
    public String toString() {
        // String fields print inside single quotes, while version and isForced print bare, e.g.
        // version=3, isForced=true; a null string prints as id='null'.
        return "VersionBean{" +
                "id='" + id + '\'' +
                ", createDate='" + createDate + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", version=" + version +
                ", uploadPath='" + uploadPath + '\'' +
                ", description='" + description + '\'' +
                ", isForced=" + isForced +
                '}';
    }
}
