/*
 * Reply listing scene modes, each with an id, a display name and an integer status flag.
 */
package com.mx01.control.bean.response;

import com.mx01.control.base.BaseResponse;
import java.util.List;

/**
 * 情景模式列表（回家、离家），status为1时该模式正在使用
 */
public class ResPattern extends BaseResponse {
    private List<Pattern> patterns;

    /**
     * A static nested class, so the converter can build each entry on its own. The id refers to
     * the mode and name is shown to the user.
     */
    public static class Pattern {
        private String id;
        private String name;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }
}
