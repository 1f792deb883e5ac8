/*
 * A plain DBFlow BaseModel for one visited web page: the text parts of its address, descriptive
 * text, several int codes, a visit time, a hit count and a starred flag. Each getter and setter
 * reads or writes one field directly with no checks, so null strings, a null Date and any int
 * value are all accepted.
 */
package app.history;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class WebPageRecord extends BaseModel {

  private String url;
  private String title;
  private String path;
  private String description;
  private String label;
  private int level;
  private int type;
  private int status;
  private int rank;
  private String scheme;
  private String referrer;
  private String host;
  private String domain;

  private int flags;
  private int depth;

  /**
   * setVisitTime stores the caller's Date object itself, so later changes to that Date also show
   * up here.
   */
  private Date visitTime;
  /**
   * Starts at 0 and changes only through setHits. Nothing in this class increments it.
   */
  private int hits;
  private boolean starred;

  /**
   * Leaves strings and visitTime null, ints 0 and starred false until the setters run.
   */
  public WebPageRecord() {}

  public boolean isStarred() {
    return starred;
  }

  public int getType() {
    return type;
  }

  public int getHits() {
    return hits;
  }

  public String getLabel() {
    return label;
  }

  public String getHost() {
    return host;
  }

  public int getStatus() {
    return status;
  }

  public String getUrl() {
    return url;
  }

  public Date getVisitTime() {
    return visitTime;
  }

  public String getScheme() {
    return scheme;
  }

  public String getReferrer() {
    return referrer;
  }

  public String getPath() {
    return path;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public int getLevel() {
    return level;
  }

  public int getFlags() {
    return flags;
  }

  public int getDepth() {
    return depth;
  }

  public int getRank() {
    return rank;
  }

  public String getDomain() {
    return domain;
  }

  public void setHits(int hits) {
    this.hits = hits;
  }

  public void setVisitTime(Date date) {
    this.visitTime = date;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setStarred(boolean starred) {
    this.starred = starred;
  }

  public void setScheme(String scheme) {
    this.scheme = scheme;
  }

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public void setType(int type) {
    this.type = type;
  }
}
