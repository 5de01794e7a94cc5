/*
 * Models an article record as Gson reads it from JSON: article metadata plus a materials document
 * that nests down to text runs. The tree goes from materials to a list of document blocks, each
 * with content elements, each with text units; style lists can sit on both elements and text
 * units. None of these classes are Parcelable. Lists absent from the JSON stay null, and the
 * getters return them as they are, without creating empty lists.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQLibraryArticleBean {

  /**
   * Counts, author and preview data live here, while the document body comes from materials.
   */
  private ArticleBean article;
  private MaterialsBean materials;


  public ArticleBean getArticle() {
    return article;
  }


  public MaterialsBean getMaterials() {
    return materials;
  }


  public void setArticle(ArticleBean article) {
    this.article = article;
  }


  public void setMaterials(MaterialsBean materials) {
    this.materials = materials;
  }

  public static class MaterialsBean {

    /**
     * Stays null when the JSON lacks this key, so callers must check before iterating.
     */
    private List<DocumentContentListBean> documentContentList;
    private int id;
    private String name;
    private int version;

    public List<DocumentContentListBean> getDocumentContentList() {
      return documentContentList;
    }


    public int getId() {
      return id;
    }


    public String getName() {
      return name;
    }


    public int getVersion() {
      return version;
    }


    public void setDocumentContentList(List<DocumentContentListBean> documentContentList) {
      this.documentContentList = documentContentList;
    }


    public void setId(int id) {
      this.id = id;
    }


    public void setName(String name) {
      this.name = name;
    }


    public void setVersion(int version) {
      this.version = version;
    }

    /**
     * One block of the document; level, type and the numbered flag are stored as given, with no
     * checks here.
     */
    public static class DocumentContentListBean {

      private List<ContentElementListBean> contentElementList;
      private int id;
      /**
       * Gson binds the field itself, so under default naming the JSON key is isNumber, while the
       * accessors are isIsNumber and setIsNumber.
       */
      private boolean isNumber;
      private int level;
      private int type;


      public List<ContentElementListBean> getContentElementList() {
        return contentElementList;
      }

      public int getId() {
        return id;
      }


      public int getLevel() {
        return level;
      }


      public int getType() {
        return type;
      }


      public boolean isIsNumber() {
        return isNumber;
      }

      public void setContentElementList(List<ContentElementListBean> contentElementList) {
        this.contentElementList = contentElementList;
      }


      public void setId(int id) {
        this.id = id;
      }


      public void setIsNumber(boolean isNumber) {
        this.isNumber = isNumber;
      }


      public void setLevel(int level) {
        this.level = level;
      }


      public void setType(int type) {
        this.type = type;
      }

      /**
       * One element inside a block, holding runs of text in content and its own style list;
       * elementType is kept as a raw int.
       */
      public static class ContentElementListBean {

        private List<ContentBean> content;
        private int elementType;
        /**
         * ContentBean has a second style list, so styles can be given at element level, at text
         * level, or both.
         */
        private List<YQStyleProperties> styleProperties;


        public List<ContentBean> getContent() {
          return content;
        }


        public int getElementType() {
          return elementType;
        }


        public List<YQStyleProperties> getStyleProperties() {
          return styleProperties;
        }


        public void setContent(List<ContentBean> content) {
          this.content = content;
        }


        public void setElementType(int elementType) {
          this.elementType = elementType;
        }


        public void setStyleProperties(List<YQStyleProperties> styleProperties) {
          this.styleProperties = styleProperties;
        }

        public static class ContentBean {

          private List<YQStyleProperties> styleProperties;
          private String text;
          private int unitType;


          public List<YQStyleProperties> getStyleProperties() {
            return styleProperties;
          }


          public String getText() {
            return text;
          }


          public int getUnitType() {
            return unitType;
          }


          public void setStyleProperties(List<YQStyleProperties> styleProperties) {
            this.styleProperties = styleProperties;
          }


          public void setText(String text) {
            this.text = text;
          }


          public void setUnitType(int unitType) {
            this.unitType = unitType;
          }
        }
      }
    }
  }

  /**
   * Only commentCount carries a snake_case annotation; the other keys follow the field names under
   * whatever naming Gson uses.
   */
  public static class ArticleBean {

    private int articleTypeEnum;
    /**
     * The annotation fixes the JSON key as comment_count, regardless of any field naming policy
     * set on Gson.
     */
    @SerializedName(value = "comment_count")
    private int commentCount;
    /**
     * Held as a long, so values beyond the int range parse without overflow.
     */
    private long createdAt;
    private DocInArticleRespBean docInArticleResp;
    private int id;
    /**
     * Gson matches the field name isLike; the isLike getter and setLike setter play no part in
     * binding.
     */
    private boolean isLike;
    private int likeCount;
    private String phoneUrl;
    private String previewContent;
    private List<String> previewImages;
    private int userId;
    private String username;

    public int getArticleTypeEnum() {
      return articleTypeEnum;
    }


    public int getCommentCount() {
      return commentCount;
    }


    public long getCreatedAt() {
      return createdAt;
    }


    public DocInArticleRespBean getDocInArticleResp() {
      return docInArticleResp;
    }


    public int getId() {
      return id;
    }


    public int getLikeCount() {
      return likeCount;
    }


    public String getPhoneUrl() {
      return phoneUrl;
    }


    public String getPreviewContent() {
      return previewContent;
    }


    public List<String> getPreviewImages() {
      return previewImages;
    }


    public int getUserId() {
      return userId;
    }


    public String getUsername() {
      return username;
    }


    public boolean isLike() {
      return isLike;
    }


    public void setArticleTypeEnum(int articleTypeEnum) {
      this.articleTypeEnum = articleTypeEnum;
    }


    public void setCommentCount(int commentCount) {
      this.commentCount = commentCount;
    }


    public void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
    }


    public void setDocInArticleResp(DocInArticleRespBean docInArticleResp) {
      this.docInArticleResp = docInArticleResp;
    }


    public void setId(int id) {
      this.id = id;
    }


    public void setLike(boolean like) {
      isLike = like;
    }


    public void setLikeCount(int likeCount) {
      this.likeCount = likeCount;
    }


    public void setPhoneUrl(String phoneUrl) {
      this.phoneUrl = phoneUrl;
    }


    public void setPreviewContent(String previewContent) {
      this.previewContent = previewContent;
    }


    public void setPreviewImages(List<String> previewImages) {
      this.previewImages = previewImages;
    }


    public void setUserId(int userId) {
      this.userId = userId;
    }


    public void setUsername(String username) {
      this.username = username;
    }

    /**
     * Names the document an article refers to by its id, its name and an int type.
     */
    public static class DocInArticleRespBean {

      private int docId;
      private String docName;
      private int documentType;


      public int getDocId() {
        return docId;
      }


      public String getDocName() {
        return docName;
      }


      public int getDocumentType() {
        return documentType;
      }


      public void setDocId(int docId) {
        this.docId = docId;
      }


      public void setDocName(String docName) {
        this.docName = docName;
      }


      public void setDocumentType(int documentType) {
        this.documentType = documentType;
      }
    }
  }
}
