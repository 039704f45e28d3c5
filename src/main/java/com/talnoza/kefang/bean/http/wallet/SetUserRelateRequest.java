/*
 * Request assigning ranked labels to a user: each TagSet pairs a label id with its rank, and the
 * list is stored as given.
 */
package com.talnoza.kefang.bean.http.wallet;

import java.util.List;

public class SetUserRelateRequest {
    public String userId;
    public List<TagSet> labels;

    public SetUserRelateRequest(String userId, List<TagSet> labels) {
        this.userId = userId;
        this.labels = labels;
    }

    public static class TagSet {
        public int labId;
        public int rank;

        public TagSet(int labId, int rank) {
            this.labId = labId;
            this.rank = rank;
        }
    }
}
