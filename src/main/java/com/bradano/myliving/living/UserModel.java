/*
 * Bean for an online user. equals and hashCode use only the id, and compareTo uses the level read
 * as a number, so sorting and removal depend on different fields.
 */
package com.bradano.myliving.living;

/**
 * A user online in the live room. Equal by id (a user leaving is removed by id); sorted by level, highest first.
 */
public class UserModel implements Comparable<UserModel> {
    private String id;
    private String avatar;
    private String user_nicename;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * A level that is null or not a number counts as 0; for example, "abc" ranks with level 0.
     */
    private static int level(UserModel u) {
        try {
            return Integer.parseInt(u.level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(UserModel o) {
        // The arguments are swapped so the highest level sorts first: with levels 5 and 2 this
        // gives compare(2, 5) < 0, so the level-5 user comes first.
        return Integer.compare(level(o), level(this));
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so the same user with a new avatar or level is equal to the old
        // entry.
        return o instanceof UserModel && id != null && id.equals(((UserModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
