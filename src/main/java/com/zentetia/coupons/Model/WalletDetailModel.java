/*
 * Holds one wallet entry: a URL, login, title, date and notes. setData is the only way to fill it.
 */
package com.zentetia.coupons.Model;

public class WalletDetailModel {
      String url;
      String userName;
      String password;
      String title;
      String date;
      String notes;
      /**
       * Stored as a primitive, so an entry that was never set reports id 0.
       */
      int id;

      public String getTitle() {return title;
      }

      public String getUrl() {
            return url;
      }

      public String getUserName() {
            return userName;
      }

      public String getPassword() {
            return password;
      }

      public String getDate() {
            return date;
      }

      public String getNotes() {
            return notes;
      }

      /**
       * Boxes the int, so this getter never returns null.
       */
      public Integer getId() {
            return id;
      }

      /**
       * The parameters come in a different order from the fields, and adjacent Strings can be
       * swapped without a compile error. A null id throws NullPointerException when it is unboxed
       * at the assignment below.
       */
      public void setData(String title, String url, String userName, String password, String date, Integer id,String notes){

            this.title = title;
           this.url = url;
           this.userName = userName;
           this.password = password;
           this.date = date;
           this.id = id;
           this.notes=notes;

      }

}
