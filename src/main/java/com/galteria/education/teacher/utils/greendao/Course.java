package com.galteria.education.teacher.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A micro course. The same class is the REST bean of the course lists (public fields, filled by
 * fastjson) and the greenDAO entity of the downloaded courses kept in "course_db".
 */
@Entity
public class Course {
    @Id
    public Long id;
    public String name;
    public String url;
    public String created;
    /** "4": shared, waiting for review. */
    public String resType;
    /** "1" video, "2" audio, "3" document. */
    public String type;
    /** The local path of a downloaded document. */
    public String description;
    public boolean ifDownload;

    @Generated(hash = 1886969237)
    public Course(Long id, String name, String url, String created, String resType, String type,
            String description, boolean ifDownload) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.created = created;
        this.resType = resType;
        this.type = type;
        this.description = description;
        this.ifDownload = ifDownload;
    }

    @Generated(hash = -1631022585)
    public Course() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated() {
        return this.created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getResType() {
        return this.resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIfDownload() {
        return this.ifDownload;
    }

    public void setIfDownload(boolean ifDownload) {
        this.ifDownload = ifDownload;
    }
}
