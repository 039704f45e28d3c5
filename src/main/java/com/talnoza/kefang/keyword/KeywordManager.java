/*
 * Keeps the sensitive-word filter's three word sets, and the tries built from them, up to date.
 * syncKeywords asks the server for changes since the filter's stored update time. It first seeds
 * the sets through loadLocalKeywords, then applies each returned add or delete and rebuilds the
 * tries; when the stream reports an error, it only runs loadLocalKeywords. loadLocalKeywords fills
 * the sets from a bundled asset file, but only when all three are empty. Both methods change the
 * sets returned by SensitiveWordFilter's getters and replace its public trie fields.
 */
package com.talnoza.kefang.keyword;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.http.RetrofitManager;
import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.comm.util.filter.WordSegmenter;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.bean.http.KeywordRes;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 敏感词汇管理类
 */
public class KeywordManager {
    //#region: 创建
    public static KeywordManager getInstance() {
        // Returns the single instance, which is created when InstanceHolder is first initialised
        // on the first call.
        return KeywordManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static KeywordManager INSTANCE = new KeywordManager();
    }
    //#endregion

    //#region: 网络API
    /*接口定义类*/
    interface KeywordApi {
        @GET
        Observable<KeywordRes> fetchKeywords(@Url String url, @Query("time") String time);
    }
    //#endregion

    //#region: 公开方法
    /**
     * 同步敏感词汇
     */
    public void syncKeywords() {
        // The request is subscribed on the io scheduler and this method does not wait for it, so
        // the sets and tries change some time after the method returns.
        KeywordApi api = RetrofitManager.getInstance().createService(KeywordApi.class);
        api.fetchKeywords(ApiUrls.sensitiveWordsUrl, SensitiveWordFilter.getInstance().getUpdateTime())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<KeywordRes>() {
                    @Override
                    public void accept(KeywordRes keywordRes) throws Exception {
                        // Seeding comes first, so on a first run the server's additions and
                        // deletions are applied on top of the bundled words rather than to empty
                        // sets.
                        loadLocalKeywords();    //先加载已存储的

                        // The changes below go into these returned sets. The tries are then
                        // rebuilt from the three sets.
                        Set<String> wordSet = SensitiveWordFilter.getInstance().getSensitiveWords();
                        Set<String> stopWordSet = SensitiveWordFilter.getInstance().getStopWords();
                        Set<String> exemptWord = SensitiveWordFilter.getInstance().getExemptWords();

                        // Stays false when the response is null, fails or has no items. In that
                        // case the tries built earlier, including any from the seeding call, are
                        // kept as they are.
                        boolean update = false;
                        if (keywordRes != null && keywordRes.isSuccess()) {
                            if (keywordRes.items != null && keywordRes.items.size() > 0) {
                                // The new time is stored before the items are applied, and only
                                // when the item list is non-empty.
                                update = true;

                                //先更新时间
                                SensitiveWordFilter.getInstance().setUpdateTime(keywordRes.getTime());

                                //更新后续的数据
                                WordSegmenter wordSegmenter = new WordSegmenter();

                                // flag 0 deletes a word and flag 1 adds one, while type picks the
                                // set: 1 for sensitive words, 2 for stop words and 3 for exempt
                                // words. For example, an item with flag 1, type 2 and word w adds
                                // segment(w, 1) to the stop-word set. Words are stored in their
                                // segmented form, so a deletion removes only an entry produced by
                                // the same segmentation. Other flag or type values, null items and
                                // empty words are skipped.
                                for (KeywordRes.Keyword keyword: keywordRes.items) {
                                    if (keyword != null
                                            && !TextUtils.isEmpty(keyword.word)) {
                                        if (keyword.flag == 0) {   //删除
                                            try {
                                                if (keyword.type == 1) {
                                                    wordSet.remove(wordSegmenter.segment(keyword.word, 1));
                                                } else if (keyword.type == 2) {
                                                    stopWordSet.remove(wordSegmenter.segment(keyword.word, 1));
                                                } else if (keyword.type == 3) {
                                                    exemptWord.remove(wordSegmenter.segment(keyword.word, 1));
                                                }
                                            } catch (Exception e) {
                                                // A failure while removing one word is printed, and
                                                // the loop moves on to the next item.
                                                e.printStackTrace();
                                            }
                                        } else if (keyword.flag == 1) {
                                            if (keyword.type == 1) {
                                                wordSet.add(wordSegmenter.segment(keyword.word, 1));
                                            } else if (keyword.type == 2) {
                                                stopWordSet.add(wordSegmenter.segment(keyword.word, 1));
                                            } else if (keyword.type == 3) {
                                                exemptWord.add(wordSegmenter.segment(keyword.word, 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (update) {
                            // Each trie is rebuilt from the whole updated set rather than patched,
                            // and the result is assigned straight to the filter's field.
                            SensitiveWordFilter.getInstance().wordTrie = SensitiveWordFilter.getInstance().buildTrie(wordSet);
                            SensitiveWordFilter.getInstance().startTrie = SensitiveWordFilter.getInstance().buildTrie(stopWordSet);
                            SensitiveWordFilter.getInstance().middleTrie = SensitiveWordFilter.getInstance().buildTrie(exemptWord);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // When the stream reports an error, this falls back to the bundled words. If
                    // the sets already hold words, it changes nothing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //加载本地已存储的
                        loadLocalKeywords();
                    }
                }
                );
    }

    /**
     * 加载本地存储的敏感词汇
     */
    public void loadLocalKeywords() {
        Set<String> wordSet = SensitiveWordFilter.getInstance().getSensitiveWords();
        Set<String> stopWordSet = SensitiveWordFilter.getInstance().getStopWords();
        Set<String> exemptWord = SensitiveWordFilter.getInstance().getExemptWords();
        // Only an entirely empty filter is seeded. If any one of the three sets holds words, the
        // asset is not read and the tries are left as they are.
        if (wordSet.size() == 0
                && stopWordSet.size() == 0
                && exemptWord.size() == 0) {
            // The asset is parsed with Gson into the same KeywordRes type as the server response,
            // so it follows the same item layout.
            String keywordJson = CommonUtils.readAssetFile(ImClient.getInstance().getContext(), "sensitiveword");
            Gson gson = new Gson();
            KeywordRes keywordRes = gson.fromJson(keywordJson, KeywordRes.class);

            WordSegmenter wordSegmenter = new WordSegmenter();

            for (KeywordRes.Keyword key :keywordRes.items) {
                if (key != null
                        && !TextUtils.isEmpty(key.word)) {
                    // Only additions (flag 1) are applied, and the asset's time is not stored. The
                    // next sync therefore still sends the filter's own update time.
                    if (key.flag == 1) {
                        if (key.type == 1) {
                            wordSet.add(wordSegmenter.segment(key.word, 1));
                        } else if (key.type == 2) {
                            stopWordSet.add(wordSegmenter.segment(key.word, 1));
                        } else if (key.type == 3) {
                            exemptWord.add(wordSegmenter.segment(key.word, 1));
                        }
                    }
                }
            }

            // The tries are built here too, so a fallback load leaves the filter with working
            // tries even without a server response.
            SensitiveWordFilter.getInstance().wordTrie = SensitiveWordFilter.getInstance().buildTrie(wordSet);
            SensitiveWordFilter.getInstance().startTrie = SensitiveWordFilter.getInstance().buildTrie(stopWordSet);
            SensitiveWordFilter.getInstance().middleTrie = SensitiveWordFilter.getInstance().buildTrie(exemptWord);
        }

    }
    //#endregion
}
