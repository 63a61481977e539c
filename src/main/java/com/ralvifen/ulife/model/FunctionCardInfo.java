/*
 * Describes one card of the function grid as a position and two lists of the same Modules type.
 * Each Modules entry carries a code, a name and sub-name, a description, two image strings and a
 * URL. The setters store values and lists unchanged, with no copy.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the home function grid with its fixed and dynamic modules.
 */
public class FunctionCardInfo implements Serializable {
    /**
     * position is an int, so it reads 0 until setPosition runs, and an unset card looks the same
     * as one placed at 0.
     */
    private int position;
    /**
     * modules and dymModules are separate lists of the same type; either may be null, and the same
     * entry can appear in both, since nothing here keeps them apart.
     */
    private List<Modules> modules;
    private List<Modules> dymModules;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Modules> getModules() {
        return modules;
    }

    public void setModules(List<Modules> modules) {
        this.modules = modules;
    }

    public List<Modules> getDymModules() {
        return dymModules;
    }

    public void setDymModules(List<Modules> dymModules) {
        this.dymModules = dymModules;
    }

    /**
     * One function of the grid; code names the page (see Navigate).
     */
    public static class Modules implements Serializable {
        /**
         * The setter stores any code, null or unknown ones included, without checks.
         */
        private String code;
        private String name;
        private String subName;
        private String description;
        /**
         * image and coverImg are two separate strings, and neither falls back to the other when
         * null.
         */
        private String image;
        private String coverImg;
        private String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
