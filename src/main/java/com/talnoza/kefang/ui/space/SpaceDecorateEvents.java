/*
 * Groups plain event objects that describe decorate changes: replacing the decorate at an index,
 * adding one, deleting one, and a bulk update that carries decorates together with labels. Each
 * event stores its payload once in its constructor and exposes it only through getters, with no
 * setters, so the payload reference cannot be swapped after creation. toString prints the payload,
 * which makes an event readable in log output.
 */
package com.talnoza.kefang.ui.space;

import com.talnoza.kefang.bean.http.space.DecorateInfo;
import com.talnoza.kefang.bean.http.space.SpaceLabInfo;

import java.util.List;

public class SpaceDecorateEvents {

    /**
     * 装扮替换事件
     */
    public static class DecorateReplaceEvent {

        /**
         * Index of the decorate being replaced; it is not printed by toString, which shows only
         * the new decorate.
         */
        private int position;

        private DecorateInfo decorateInfo;

        public DecorateReplaceEvent(int position, DecorateInfo decorateInfo) {
            this.position = position;
            this.decorateInfo = decorateInfo;
        }

        public DecorateInfo getDecorateInfo() {
            return decorateInfo;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return "DecorateReplace{" + "decorateInfo=" + decorateInfo + "}";

        }
    }

    /**
     * 装扮添加事件
     */
    public static class DecorateAddEvent {

        private DecorateInfo decorateInfo;

        public DecorateAddEvent(DecorateInfo decorateInfo) {
            this.decorateInfo = decorateInfo;
        }

        public DecorateInfo getDecorateInfo() {
            return decorateInfo;
        }

        @Override
        public String toString() {
            return "DecorateAdd{" + "decorateInfo=" + decorateInfo + "}";
        }
    }

    /**
     * 装扮删除事件
     */
    public static class DecorateDeleteEvent {

        private DecorateInfo decorateInfo;

        public DecorateDeleteEvent(DecorateInfo decorateInfo) {
            this.decorateInfo = decorateInfo;
        }

        public DecorateInfo getDecorateInfo() {
            return decorateInfo;
        }

        @Override
        public String toString() {
            return "DecorateDeleted{" + "decorateInfo=" + decorateInfo + "}";
        }
    }

    /**
     * 装扮更新，包含更新标签
     */
    public static class DecorateUpdateEvent {

        /**
         * Both lists stay null when the no-arg constructor is used, so readers must check for null
         * before iterating.
         */
        private List<DecorateInfo> decorateList;

        private List<SpaceLabInfo> labelList;

        /**
         * 无更新事件
         */
        public DecorateUpdateEvent() {
        }

        /**
         * Keeps references to the given lists rather than copies, and either list may be null. The
         * no-arg form leaves both lists null and stands for no update.
         */
        public DecorateUpdateEvent(List<DecorateInfo> listDecorate, List<SpaceLabInfo> listLabel) {
            this.decorateList = listDecorate;
            this.labelList = listLabel;
        }

        public List<DecorateInfo> getDecorateList() {
            return decorateList;
        }

        public List<SpaceLabInfo> getLabelList() {
            return labelList;
        }

        @Override
        public String toString() {
            return "DecorateUpdate{" + "listDecorate=" + decorateList + ", listLabel=" + labelList + '}';
        }
    }
}
