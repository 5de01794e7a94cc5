/*
 * Groups one target name with its list of ads and derives several views of that list: the first
 * and second ad, a copy capped at MAX_SIZE, their ids and background URLs, and priority-sorted
 * groups of four. The views are computed from the ads list on each call, except the capped list,
 * which is cached until setAds replaces it. getFunction sorts ads in place, so it changes what
 * getAd, getSecondAd and getAdsId return afterwards.
 */
package com.zalravia.logicprocessor.model.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQMetaAdsModel {

  /**
   * Upper bound on the number of entries returned by getAds, and therefore by getAdsUrl.
   */
  private static final int MAX_SIZE = 10;

  private String targetName;
  private ArrayList<String> adsUrl;
  private ArrayList<YQAd> ads;
  private ArrayList<YQAd> subAds;
  private ArrayList<Integer> adsId;

  /**
   * Sorts in place from highest to lowest priority, because the arguments to Long.compare are
   * swapped. Collections.sort is stable, so ads with equal priority keep their relative order.
   */
  private void sortLists(List<YQAd> mList) {
    Collections.sort(mList, new Comparator<YQAd>() {
      @Override
      public int compare(YQAd lhs, YQAd rhs) {
        return Long.compare(rhs.getPriority(), lhs.getPriority());
      }
    });
  }

  /**
   * Splits source into consecutive chunks of n items, where the last chunk may be shorter. Returns
   * null for a null or empty source or for n <= 0.
   */
  public <T> List<List<T>> averageAssign(List<T> source, int n) {

    if (null == source || source.size() == 0 || n <= 0) {
      return null;
    }

    List<List<T>> result = new ArrayList<>();
    int size = source.size();

    // The loop runs size/n + 1 times. With 9 items and n=4 it makes [0..3], [4..7], [8]; with 8
    // items the third pass is empty and is dropped by the isEmpty check below.
    for (int i = 0; i < source.size() / n + 1; i++) {
      List<T> value = new ArrayList<>();
      for (int k = i * n; k < (i + 1) * n; k++) {
        if (k < size) {
          value.add(source.get(k));
        }
      }
      if (!value.isEmpty()) {
        result.add(value);
      }
    }

    return result;
  }

  public YQAd getAd() {
    if (ads == null || ads.isEmpty()) {
      return null;
    }
    return ads.get(0);
  }

  /**
   * Caps the result at the first MAX_SIZE ads. The capped list is built once and cached until
   * setAds is called, so later in-place changes to ads are not reflected in it.
   */
  public ArrayList<YQAd> getAds() {
    // Lists of MAX_SIZE or fewer are returned as they are. Longer lists return a copy of the first
    // ten, built once and then reused from subAds.
    if (ads != null && !ads.isEmpty() && (ads.size() > MAX_SIZE)) {
      if (subAds != null) {
        return subAds;
      }
      subAds = new ArrayList<>(MAX_SIZE);
      for (int i = 0; i < MAX_SIZE; i++) {
        subAds.add(ads.get(i));
      }
      return subAds;
    }
    return ads;
  }

  public ArrayList<Integer> getAdsId() {

    // Builds a new list on every call from the full, uncapped ads list, in its current order.
    adsId = new ArrayList<>();
    if (ads == null) {
      return adsId;
    }
    for (YQAd ad : ads) {
      adsId.add(ad.getId());
    }
    return adsId;
  }

  public ArrayList<String> getAdsUrl() {
    adsUrl = new ArrayList<>();
    if (ads == null) {
      return adsUrl;
    }

    // Goes through getAds, so at most MAX_SIZE URLs are returned even when ids are returned for
    // every ad.
    for (YQAd ad : getAds()) {
      adsUrl.add(ad.getBgUrl());
    }

    return adsUrl;
  }

  public List<List<YQAd>> getFunction() {
    if (ads == null || ads.isEmpty()) {
      return new ArrayList<>();
    }
    // adSize is the number of groups of four, rounded up (6 ads give 2); it is used only as the
    // initial capacity.
    int adSize = (ads.size() % 4 == 0) ? ads.size() / 4 : ads.size() / 4 + 1;
    //排序
    sortLists(ads);
    //分组
    List<List<YQAd>> itemsList = new ArrayList<>(adSize);
    itemsList.clear();
    // ads is non-empty here, so averageAssign cannot return null. For example, 6 ads sorted by
    // priority become groups of 4 and 2.
    itemsList.addAll(averageAssign(ads, 4));
    return itemsList;
  }

  public YQAd getSecondAd() {
    if (ads == null || ads.isEmpty()) {
      return null;
    }
    // Falls back to the first ad when there is only one, so a caller can receive the same ad from
    // getAd and getSecondAd.
    if (ads.size() < 2) {
      return ads.get(0);
    }
    return ads.get(1);
  }

  public String getTargetName() {
    return targetName;
  }

  public void setAds(ArrayList<YQAd> ads) {
    this.ads = ads;
    // Clears the cached capped list so that getAds rebuilds it from the new ads.
    this.subAds = null;
  }

  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }
}
