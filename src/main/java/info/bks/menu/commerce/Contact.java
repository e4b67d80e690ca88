/*
 * Holds one exam result: an id, the exam date and name, and its question, answer, right, wrong,
 * unanswered and percentage figures, all kept as strings. Two constructors fill every field and
 * differ only in whether they take the id. Getters and setters store and return values without
 * checks.
 */
package info.bks.menu.commerce;

public class Contact {

    // fields
    int _id;
    /**
     * Every figure is stored as given, with no parsing or validation, and null is accepted.
     */
    String _ExamDate;
    String _ExamName;
    String _TotalQue;
    String _TotalAns;
    String _TotalRight;
    String _TotalWrong;
    String _TotalNA;
    String _TotalPer;


    // Empty constructor
    public Contact() {

    }

    // constructor
    public Contact(int id, String examdate, String examname, String totalque, String totalans
            , String totalright, String totalwrong, String totalna, String totalper) {
        this._id = id;
        this._ExamDate = examdate;
        this._ExamName = examname;
        this._TotalQue = totalque;
        this._TotalAns = totalans;
        this._TotalRight = totalright;
        this._TotalWrong = totalwrong;
        this._TotalNA = totalna;
        this._TotalPer = totalper;

    }

    // constructor
    public Contact(String examdate, String examname, String totalque, String totalans
            , String totalright, String totalwrong, String totalna, String totalper) {
        // The id is not set here, so _id stays 0 until setID is called.
        this._ExamDate = examdate;
        this._ExamName = examname;
        this._TotalQue = totalque;
        this._TotalAns = totalans;
        this._TotalRight = totalright;
        this._TotalWrong = totalwrong;
        this._TotalNA = totalna;
        this._TotalPer = totalper;

    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        // Any int is accepted, including 0 and negative values.
        this._id = id;
    }

    // getting examdate
    public String getExamDate(){
        return this._ExamDate;
    }

    // setting examdate
    public void setExamDate(String examdate){
        this._ExamDate = examdate;
    }

    // getting examname
    public String getExamName(){
        return this._ExamName;
    }

    // setting examname
    public void setExamName(String examname){
        this._ExamName = examname;
    }

    // getting totalans
    public String getTotalAns(){
        return this._TotalAns;
    }

    // setting totalans
    public void setTotalAns(String totalans){
        this._TotalAns = totalans;
    }

    // getting totalque
    public String getTotalQue(){
        return this._TotalQue;
    }

    // setting totalque
    public void setTotalQue(String totalque){
        this._TotalQue = totalque;
    }

    // getting totalright
    public String getTotalRight(){
        return this._TotalRight;
    }

    // setting totalright
    public void setTotalRight(String totalright){
        this._TotalRight = totalright;
    }

    // getting totalwrong
    public String getTotalWrong(){
        return this._TotalWrong;
    }

    // setting totalwrong
    public void setTotalWrong(String totalwrong){
        this._TotalWrong = totalwrong;
    }

    // getting totalna
    public String getTotalNA(){
        return this._TotalNA;
    }

    // setting totalna
    public void setTotalNA(String totalna){
        this._TotalNA = totalna;
    }

    // getting totalper
    public String getTotalPer(){
        // Returns the percentage string exactly as it was stored. It is not computed from the
        // right and total counts.
        return this._TotalPer;
    }

    // setting totalper
    public void setTotalPer(String totalper){
        this._TotalPer = totalper;
    }
}
