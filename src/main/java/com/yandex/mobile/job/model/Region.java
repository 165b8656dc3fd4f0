/*
 * A region record with a local _id, external id, parent id, name, a search form of the name, type
 * and color; metro() builds station entries, and equality goes by external id and type.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.yandex.mobile.job.utils.AuthorityHelper;
import com.yandex.mobile.job.utils.SQLHelper;

import java.io.Serializable;

/**
 * Region entity.
 */
public class Region implements Serializable {
    public static final Uri URI = AuthorityHelper.uriForClass(Region.class);
    public static final long MOSCOW_RID = 213L;
    public static final String NAME_SEARCH_FIELD = "nameSearch";

    /**
     * Internal region id
     */
    public Long _id;

    /**
     * External, API-provided id
     */
    public long id;

    /**
     * Parent region external id
     */
    public long parentId;

    public String name;

    public String nameSearch;

    public Region$Type type;

    public String color;

    public Region() {
    }

    public Region(Long _id, String name) {
        this._id = _id;
        this.name = name;
    }

    /**
     * Builds a station entry: nameSearch comes from SQLHelper.normalizeForSearch(name), type is
     * set to M, and _id stays null.
     */
    public static Region metro(long id, long parentId, String name, String color) {
        Region metro = new Region();
        metro.parentId = parentId;
        metro.id = id;
        metro.name = name;
        metro.nameSearch = SQLHelper.normalizeForSearch(name);
        metro.color = color;

        metro.type = Region$Type.M;
        return metro;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Region that = (Region) o;

        // Only id and type count, so two entries with the same id and type are equal even when
        // names or parents differ.
        return id == that.id && type == that.type;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int: for id 4294967297, id >>> 32 is 1, the XOR gives
        // 4294967296, and the cast keeps the low 32 bits, 0.
        int result = (int) (id ^ (id >>> 32));
        // type must be non-null here, since its hashCode() is called directly.
        result = 31 * result + type.hashCode();
        return result;
    }
}
