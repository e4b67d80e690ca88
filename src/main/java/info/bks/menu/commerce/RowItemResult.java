/*
 * Holds one result row as three strings: a question, an answer and the right answer. The
 * constructor sets them and the setters can replace them.
 */
package info.bks.menu.commerce;

public class RowItemResult {

	 private String que;

     private String ans;

     private  String  rightans;

     /**
      * Stores the arguments as given, with no checks, so null values are kept.
      */
     public RowItemResult(String que, String ans, String rightans)
     {

         this.rightans = rightans;

         this.que = que;

         this.ans= ans;

     }

    public String getQue() {

         return que;

     }

    public void setQue(String que) {

         this.que = que;

     }

    public String getans() {

        return ans;

    }

    public void setans(String ans) {

        this.ans = ans;

    }
        public String getRightAns() {

        return rightans;

    }

    public void setRightAns(String rightans) {

        this.rightans = rightans;

    }

}
