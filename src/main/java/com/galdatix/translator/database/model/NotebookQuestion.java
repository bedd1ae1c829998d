/*
 * Models one notebook question as a LitePal DataSupport record that can also be serialized. It is
 * built either empty with non-null defaults, or from a server JSON object whose keys are copied
 * one by one into the fields. The source field holds JSON text, which getSourceLang and
 * getSourceURI parse again on every call. The nested QuestionComparator orders questions by text
 * or by created_at, using a criterion fixed when the comparator is built.
 */
package com.galdatix.translator.database.model;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NotebookQuestion extends DataSupport implements Serializable {

    /**
     * LitePal's row key for the local table, separate from question_id, which holds the JSON "id".
     */
    private int id;
    private String question_id;
    private String catalog_id;
    private String question;
    private String question_extra;
    private String hint;
    private String answer;
    private String phonetic;
    private String function;
    private String is_active;
    private int created_at;
    private int updated_at;
    /**
     * JSON text read by getSourceLang and getSourceURI. The no-arg default "0" is not a JSON
     * object, so both getters print a stack trace and return "" for it.
     */
    private String source;
    private String sentence;
    /**
     * Public flags that start false; neither constructor nor any setter here changes them.
     */
    public boolean is_updating = false;
    public boolean list_item_expanded = false;

    /**
     * Gives every String a non-null value so getters and the comparator can use them without null
     * checks; is_active starts as "1".
     */
    public NotebookQuestion () {
        question_id = "";
        question_extra = "";
        hint = "";
        catalog_id = "";
        question = "";
        answer = "";
        phonetic = "";
        function = "";
        is_active = "1";
        created_at = 0;
        updated_at = 0;
        source = "0";
        sentence = "";
    }

    /**
     * Does not chain to the no-arg constructor, so every String key absent from the JSON leaves
     * its field null rather than "", e.g. no "hint" makes getHint() return null. The two public
     * flags still start false through their field initializers.
     */
    public NotebookQuestion (JSONObject jsonObject) {
        if( jsonObject.has("id") )
            try {
                setQuestion_id( jsonObject.getString("id") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("catalog_id") )
            try {
                setCatalog_id( jsonObject.getString("catalog_id") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("question") )
            try {
                setQuestion( jsonObject.getString("question") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("question_extra") )
            try {
                setQuestion_extra( jsonObject.getString("question_extra") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("hint") )
            try {
                setHint( jsonObject.getString("hint") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("phonetic") )
            try {
                setPhonetic( jsonObject.getString("phonetic") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("function") )
            try {
                setFunction( jsonObject.getString("function") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("is_active") )
            try {
                setIs_active( jsonObject.getString("is_active") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("source") )
            try {
                setSource( jsonObject.getString("source") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // A value getInt cannot read as a number is caught and leaves created_at at 0.
        if( jsonObject.has("created_at") )
            try {
                setCreated_at( jsonObject.getInt("created_at") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("updated_at") )
            try {
                setUpdated_at( jsonObject.getInt("updated_at") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // "sentence" must be an object whose "text" entry becomes the sentence; a plain string
        // value throws, is caught, and leaves sentence null.
        if( jsonObject.has("sentence") )
            try {
                JSONObject sentenceObj = jsonObject.getJSONObject("sentence");
                setSentence( sentenceObj.getString("text") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Unlike the other keys, there is no has() check here, so a missing "answer" throws a
        // JSONException that is caught, and answer stays null.
        try {
            setAnswer( jsonObject.getString("answer") );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * source is parsed as JSON on every call. The result is "" when source is missing (a question
     * built from JSON without it), is not a JSON object or has no "lang" key.
     */
    public String getSourceLang() {
        String lang = "";
        if (source == null) {
            return lang;
        }
        try {
            JSONObject jsonSource = new JSONObject(source);
            if( jsonSource.has("lang") )
                lang = jsonSource.getString("lang");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    return lang;
    }

    /**
     * Works like getSourceLang but reads "uri": source {"lang":"en","uri":"abc"} gives "abc", and
     * a source with no "uri" key gives "".
     */
    public String getSourceURI() {
        String uri = "";
        if (source == null) {
            return uri;
        }
        try {
            JSONObject jsonSource = new JSONObject(source);
            if( jsonSource.has("uri") )
                uri = jsonSource.getString("uri");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    return uri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Puts questions in order for sorting. The criterion is set once in the constructor and
     * decides every comparison.
     */
    public static class QuestionComparator implements Comparator<NotebookQuestion> {
        public enum SortingCriteria {
            Lexicographical(0),
            RecentFirst(1),
            RecentLast(2);

            private final int value;

            SortingCriteria(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * The constructor always overwrites this initializer; passing null there makes compare
         * throw, because a switch on a null enum throws NullPointerException.
         */
        SortingCriteria sortingCriteria = QuestionComparator.SortingCriteria.Lexicographical;

        public QuestionComparator(SortingCriteria sortingCriteria) {
            this.sortingCriteria = sortingCriteria;
        }
        @Override
        public int compare(NotebookQuestion a, NotebookQuestion b) {
            int retVal = 0;

            switch (sortingCriteria) {
                case Lexicographical:
                    // Compares question text ignoring case, so both questions need non-null text,
                    // which is not the case for one built from JSON without "question".
                    retVal = a.getQuestion().compareToIgnoreCase(b.getQuestion());
                    break;
                // Newest first: created_at 200 against 100 gives -1, so 200 sorts ahead. Equal
                // times give 0 with no tie-break on text.
                case RecentFirst:
                    if (a.getCreated_at() != b.getCreated_at()) {
                        if (a.getCreated_at() > b.getCreated_at()) {
                            retVal = -1;
                            break;
                        }
                        if (a.getCreated_at() < b.getCreated_at()) {
                            retVal = 1;
                            break;
                        }
                    }
                    else
                        retVal = 0;
                    break;
                // Oldest first: created_at 100 against 200 gives -1, so 100 sorts ahead; equal
                // times give 0.
                case RecentLast:
                    if (a.getCreated_at() == b.getCreated_at())
                        retVal = 0;
                    else if (a.getCreated_at() < b.getCreated_at()) {
                        retVal = -1;
                    } else if (a.getCreated_at() > b.getCreated_at()) {
                        retVal = 1;
                    } else
                        retVal = a.getQuestion().compareToIgnoreCase(b.getQuestion());
                    break;
                // Only reached by a SortingCriteria constant without its own case; it sorts by
                // text like Lexicographical.
                default:
                    retVal = a.getQuestion().compareToIgnoreCase(b.getQuestion());
                    break;
            }
            return retVal;
        }
    }

    public String getQuestion_extra() {
        return question_extra;
    }

    public void setQuestion_extra(String question_extra) {
        this.question_extra = question_extra;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
