/*
 * Holds the parsed news/job response: two independent lists built by Gson from the postedJobs and
 * jobs JSON arrays. Job and PostedJob are plain field holders whose JSON keys are fixed by
 * @SerializedName. Only getters and setters touch the lists; nothing validates, parses or links
 * entries across the two lists.
 */
package com.zentetia.coupons.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response type of ApiRequests.getJobs.
 */
public class JobsRes {


      /**
       * Stays null when the postedJobs key is missing or null in the JSON, so callers must check
       * for null before iterating.
       */
      @SerializedName("postedJobs")
      @Expose
      private List<PostedJob> postedJobs = null;
      /**
       * Same null rule as postedJobs when the jobs key is absent.
       */
      @SerializedName("jobs")
      @Expose
      private List<Job> jobs = null;

      public List<Job> getJobs() {
            return jobs;
      }

      public List<PostedJob> getPostedJobs() {
            return postedJobs;
      }

      public void setJobs(List<Job> jobs) {
            this.jobs = jobs;
      }

      public void setPostedJobs(List<PostedJob> postedJobs) {
            this.postedJobs = postedJobs;
      }

      /**
       * Non-static inner class, so code that creates one directly needs an enclosing JobsRes
       * instance, for example outer.new Job().
       */
      public class Job {

            @SerializedName("details")
            @Expose
            private String details;
            @SerializedName("moreDetails")
            @Expose
            private String moreDetails;
            @SerializedName("source")
            @Expose
            private String source;
            /**
             * A boxed Integer, so a missing id stays null, and unboxing it to int would throw.
             */
            @SerializedName("id")
            @Expose
            private Integer id;
            /**
             * Kept as the raw string from the server; no date parsing or ordering happens here.
             */
            @SerializedName("postDate")
            @Expose
            private String postDate;

            public String getDetails() {
                  return details;
            }

            public Integer getId() {
                  return id;
            }

            public String getMoreDetails() {
                  return moreDetails;
            }

            public String getPostDate() {
                  return postDate;
            }

            public String getSource() {
                  return source;
            }

            public void setDetails(String details) {
                  this.details = details;
            }

            public void setId(Integer id) {
                  this.id = id;
            }

            public void setMoreDetails(String moreDetails) {
                  this.moreDetails = moreDetails;
            }

            public void setPostDate(String postDate) {
                  this.postDate = postDate;
            }

            public void setSource(String source) {
                  this.source = source;
            }
      }

      /**
       * Shares the id, moreDetails and postDate keys with Job but is a separate type with more
       * fields.
       */
      public class PostedJob {

            @SerializedName("recruitmentBoard")
            @Expose
            private String recruitmentBoard;
            @SerializedName("qualification")
            @Expose
            private String qualification;
            @SerializedName("advtNo")
            @Expose
            private String advtNo;
            @SerializedName("moreDetails")
            @Expose
            private String moreDetails;
            /**
             * lastDate and postDate are both raw strings, so comparing them means parsing them
             * first.
             */
            @SerializedName("lastDate")
            @Expose
            private String lastDate;
            /**
             * Boxed Integer with the same null behaviour as Job.id.
             */
            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("postDate")
            @Expose
            private String postDate;
            @SerializedName("postName")
            @Expose
            private String postName;

            public String getAdvtNo() {
                  return advtNo;
            }

            public Integer getId() {
                  return id;
            }

            public String getLastDate() {
                  return lastDate;
            }

            public String getMoreDetails() {
                  return moreDetails;
            }

            public String getPostDate() {
                  return postDate;
            }

            public String getPostName() {
                  return postName;
            }

            public String getQualification() {
                  return qualification;
            }

            public String getRecruitmentBoard() {
                  return recruitmentBoard;
            }

            public void setAdvtNo(String advtNo) {
                  this.advtNo = advtNo;
            }

            public void setId(Integer id) {
                  this.id = id;
            }

            public void setLastDate(String lastDate) {
                  this.lastDate = lastDate;
            }

            public void setMoreDetails(String moreDetails) {
                  this.moreDetails = moreDetails;
            }

            public void setPostDate(String postDate) {
                  this.postDate = postDate;
            }

            public void setPostName(String postName) {
                  this.postName = postName;
            }

            public void setQualification(String qualification) {
                  this.qualification = qualification;
            }

            public void setRecruitmentBoard(String recruitmentBoard) {
                  this.recruitmentBoard = recruitmentBoard;
            }
      }
}
