/*
 * Models a fill-in-blank question whose blanks are answered from a set of choices, and turns its
 * three text forms into per-blank answer sets. getCorrectAnswerOptions walks the plain question
 * lines, the HTML source fragments and the ；-separated answers in parallel. The i-th non-empty
 * line must therefore match the i-th HTML fragment, and the answers must follow blank order. Lines
 * with the same stem and blank count share merged answer sets; if the pairing throws,
 * getOrderAnswers hands out answers strictly in order instead. getSortChoiceOptions returns a
 * shuffled copy of the options through sort.
 */
package com.zalravia.logicprocessor.model.detection;

import android.text.TextUtils;

import app.util.ExamUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQChoiceBlankBean {

    /**
     * Marks a blank inside questionContent; the code looks for it after an underscore, as "_&&&",
     * when stripping blanks from a line or spotting blanks joined to a following word.
     */
    private static final String PLACEHOLDER = "&&&";// "____"
    private String questionContent;
    /**
     * HTML source of the question: it is cut into fragments at </p> and <br, and each correct
     * answer sits inside an <lkey>…</lkey> pair.
     */
    private String originQuestionContent;
    /**
     * Correct answers in blank order, separated by the fullwidth semicolon ；.
     */
    private String answerContent;
    private List<YQDetectionChoiceOptions> choiceOptions;
    private List<YQDetectionChoiceOptions> stuAnswer;// 学生答案

    /**
     * Counts non-overlapping occurrences recursively, adding to count; each hit cuts the string
     * just after the match, so ("a&&&&&&b", "&&&", 0) returns 2.
     */
    public static int findStrCount(String oriStr, String findStr, int count) {
        int rs = count;
        if (oriStr.contains(findStr)) {
            int index = oriStr.indexOf(findStr);
            int len = findStr.length();
            oriStr = oriStr.substring(index + len);
            rs += 1;
            rs = findStrCount(oriStr, findStr, rs);
        }
        return rs;
    }

    /**
     * Fallback pairing with no merging: each HTML fragment holding k non-empty keys takes the next
     * k answers, one single-answer slot per key. For example, key counts [2, 1] with "a；b；c" give
     * [[[a],[b]],[[c]]].
     */
    private List<List<List<String>>> getOrderAnswers() {
        List<List<List<String>>> correctAnswer = new ArrayList<>();

        String[] answerStr = answerContent.split("；");
        String[] originalQuestion = originQuestionContent.split("</p>");
        List<String> originalQuestions = new ArrayList<>();
        for (String value : originalQuestion) {
            if (!TextUtils.isEmpty(value)) {
                String[] fields = value.split("<br");
                for (String field : fields) {
                    if (!TextUtils.isEmpty(field)) {
                        String original = field;
                        // A fragment left behind by a <br/> tag begins with "/>"; substring keeps
                        // the text from that marker on.
                        if (original.trim().startsWith("/>")) {
                            original = original.substring(original.indexOf("/>"));
                        }
                        if (!TextUtils.isEmpty(original)) {
                            originalQuestions.add(original);
                        }
                    }
                }
            }
        }
        ArrayList<Integer> array = new ArrayList<>();
        for (String item : originalQuestions) {
            // Matches an <lkey>…</lkey> pair or a tag followed by "/>". A match is counted only if
            // its text is still non-empty after removing the key tags and &nbsp;, passing it
            // through ExamUrls.fromHtml and trimming.
            String keyWordRegex = "<*lkey>.*?lkey>|<.*?>/>";// <lkey>正确答案</lkey>
            Pattern pKeyWord = Pattern.compile(keyWordRegex);
            Matcher mKeyWord = pKeyWord.matcher(item);
            int count = 0;
            while (mKeyWord.find()) {
                String opt = mKeyWord.group().replace("<lkey>", "").replace("</lkey>", "").replace("&nbsp;", "");
                String temp = ExamUrls.fromHtml(opt).toString().trim();
                if (!TextUtils.isEmpty(temp)) {
                    count++;
                }
            }
            // Fragments without keys add no entry, so array indexes only the keyed fragments.
            if (count > 0) {
                array.add(count);
            }
        }
        int base = 0;
        for (int key : array) {
            List<List<String>> temp = new ArrayList<>();
            for (int i = 0; i < key; i++) {
                List<String> test = new ArrayList<>();
                // With more keys than answers this index runs past answerStr and throws
                // ArrayIndexOutOfBoundsException.
                test.add(answerStr[base]);
                temp.add(test);
                base++;
            }
            correctAnswer.add(temp);
        }

        return correctAnswer;

    }

    /**
     * True only when the whole string is ASCII digits; whitespace is ignored only for the
     * emptiness test, so " 1" is false.
     */
    private boolean isNumber(String str) {
        if (TextUtils.isEmpty(str.trim())) {
            return false;
        }
        String reg = "^[0-9]+$";
        return Pattern.compile(reg).matcher(str).matches();
    }

    /**
     * True when the trimmed text opens with a one-digit number in ASCII or fullwidth brackets,
     * e.g. "(1)题" or "（2）题". "(12)" fails because its third character is "2", and trimmed text
     * shorter than three characters is false.
     */
    private boolean isStartWithBracketsOrder(String str) {
        if (TextUtils.isEmpty(str.trim())) {
            return false;
        }
        if (!(str.trim().startsWith("(") || str.startsWith("（"))) {
            return false;
        }
        boolean left = false;
        boolean right = false;
        boolean isOrder = false;
        if (str.trim().length() < 3) {
            return false;
        }
        String tmp = str.trim().substring(0, 3);
        if (tmp.trim().startsWith("(") || tmp.startsWith("（")) {
            left = true;
        }
        if (tmp.trim().endsWith(")") || tmp.endsWith("）")) {
            right = true;
        }
        isOrder = isNumber(String.valueOf(tmp.charAt(1)));

        return left && right && isOrder;
    }

    /**
     * Accepts text made only of 《 》 （ ） ； 、 ，, CJK ideographs U+4E00–U+9FA5 or ASCII letters. It
     * is called one character at a time to find where a stem's words start and end.
     */
    private boolean isSymbolChineseEnglishWord(String str) {
        String reg = "^[\u300A\u300B（）；、，\u4E00-\u9FA5A-Za-z]+$";// 仅仅允许输入《》（）中文、英文
        return Pattern.compile(reg).matcher(str).matches();
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public List<YQDetectionChoiceOptions> getChoiceOptions() {
        return choiceOptions;
    }

    /**
     * Returns one entry per line that holds a blank: a list of slots, each slot a list of accepted
     * answers. It expects questionContent, originQuestionContent and answerContent to be set, and
     * any exception while pairing them falls back to getOrderAnswers.
     */
    public List<List<List<String>>> getCorrectAnswerOptions() {
        try {
            List<List<List<String>>> correctAnswer = new ArrayList<>();
            String[] answerStr = answerContent.split("；");
            ArrayList<String> answers = new ArrayList<>(Arrays.asList(answerStr));
            String[] originalQuestion = originQuestionContent.split("</p>");
            List<String> originalQuestions = new ArrayList<>();
            for (String value : originalQuestion) {
                if (!TextUtils.isEmpty(value)) {
                    String[] fields = value.split("<br");
                    for (String field : fields) {
                        if (!TextUtils.isEmpty(field)) {
                            String original = field;
                            if (original.trim().startsWith("/>")) {
                                original = original.substring(original.indexOf("/>"));
                            }
                            if (!TextUtils.isEmpty(original)) {
                                originalQuestions.add(original);
                            }
                        }
                    }
                }
            }

            // Line i of the plain text is paired with originalQuestions.get(i), so blank lines are
            // dropped here just as empty fragments are dropped above.
            String[] questionString = questionContent.split("\n");
            List<String> lines = new ArrayList<>();
            for (String value : questionString) {
                if (!TextUtils.isEmpty(value)) {
                    lines.add(value);
                }
            }
            // Key count per keyed fragment. array.get(i) is later read for the i-th placeholder
            // line, which requires the keyed fragments and the placeholder lines to line up one to
            // one.
            ArrayList<Integer> array = new ArrayList<>();
            for (String item : originalQuestions) {
                String keyWordRegex = "<*lkey>.*?lkey>|<.*?>/>";// <lkey>正确答案</lkey>
                Pattern pKeyWord = Pattern.compile(keyWordRegex);
                Matcher mKeyWord = pKeyWord.matcher(item);
                int count = 0;
                while (mKeyWord.find()) {
                    String opt = mKeyWord.group().replace("<lkey>", "").replace("</lkey>", "").replace("&nbsp;", "");
                    String temp = ExamUrls.fromHtml(opt).toString().trim();
                    if (!TextUtils.isEmpty(temp)) {
                        count++;
                    }
                }
                if (count > 0) {
                    array.add(count);
                }
            }

            ArrayList<String> answersLine = new ArrayList<>(lines.size());
            List<List<List<String>>> answerGroups = new ArrayList<>();
            Map<String, List<List<String>>> answerMap = new HashMap<>();
            // i walks the lines and j is the cursor into answers, advanced by each line's key
            // count.
            for (int i = 0, j = 0; i < lines.size(); i++) {
                String temp = lines.get(i);

                // Only lines containing the placeholder produce a slot list and a stem; other
                // lines advance i but leave j unchanged.
                if (!TextUtils.isEmpty(temp.trim()) && (temp.contains(PLACEHOLDER))) {
                    List<List<String>> answerGroup = new ArrayList<>();
                    // Keys joined directly by 、, 和, 且 or 或 are cut apart at the joiner, so a key
                    // that comes right after one can share a slot with the key before it.
                    if (originalQuestions.get(i).contains("</lkey>、<lkey>")
                            || originalQuestions.get(i).contains("</lkey>和<lkey>")
                            || originalQuestions.get(i).contains("</lkey>且<lkey>")
                            || originalQuestions.get(i).contains("</lkey>或<lkey>")) {
                        String orl = originalQuestions.get(i)
                                .replaceAll("</lkey>、", "</lkey>@")
                                .replaceAll("</lkey>和", "</lkey>@")
                                .replaceAll("</lkey>且", "</lkey>@")
                                .replaceAll("</lkey>或", "</lkey>@");
                        String[] arrays = orl.split("@");
                        for (int m = 0; m < arrays.length; m++) {
                            String str = arrays[m];
                            String keyWordRegex = "<*lkey>.*?lkey>|<.*?>/>";
                            Pattern pKeyWord = Pattern.compile(keyWordRegex);
                            Matcher mKeyWord = pKeyWord.matcher(str);
                            int count = 0;
                            while (mKeyWord.find()) {
                                String opt = mKeyWord.group().replace("<lkey>", "").replace("</lkey>", "").replace("&nbsp;", "");
                                String tmp = ExamUrls.fromHtml(opt).toString().trim();
                                if (!TextUtils.isEmpty(tmp)) {
                                    count++;
                                }
                            }
                            if (m == 0) {
                                for (int k = j; k < j + count; k++) {
                                    List<String> group = new ArrayList<>();
                                    group.add(answers.get(k));
                                    answerGroup.add(group);
                                }
                            } else {
                                // A piece opening with <lkey> directly followed the joiner. Its
                                // first answer joins the previous slot, and that same list is
                                // added again, so both blanks point at one shared slot. For
                                // example, "<lkey>甲</lkey>、<lkey>乙</lkey>" with "甲；乙" yields [L,
                                // L] where L = [甲, 乙].
                                if (str.startsWith("<lkey>")) {
                                    for (int k = j; k < j + count; k++) {
                                        List<String> group;
                                        if (k == j) {
                                            group = answerGroup.get(answerGroup.size() - 1);
                                            group.add(answers.get(j));
                                        } else {
                                            group = new ArrayList<>();
                                            group.add(answers.get(k));
                                        }
                                        answerGroup.add(group);
                                    }

                                } else {
                                    for (int k = j; k < j + count; k++) {
                                        List<String> group = new ArrayList<>();
                                        group.add(answers.get(k));
                                        answerGroup.add(group);
                                    }
                                }
                            }
                            j += count;
                        }
                    } else {

                        String keyWordRegex = "<*lkey>.*?lkey>|<.*?>/>";
                        Pattern pKeyWord = Pattern.compile(keyWordRegex);
                        Matcher mKeyWord = pKeyWord.matcher(originalQuestions.get(i));
                        int count = 0;
                        while (mKeyWord.find()) {
                            String opt = mKeyWord.group().replace("<lkey>", "").replace("</lkey>", "").replace("&nbsp;", "");
                            String optText = ExamUrls.fromHtml(opt)
                                    .toString()
                                    .trim();
                            if (!TextUtils.isEmpty(optText)) {
                                count++;
                            }
                        }
                        for (int k = j; k < j + count; k++) {
                            List<String> group = new ArrayList<>();
                            group.add(answers.get(k));
                            answerGroup.add(group);
                        }
                        j += count;

                    }

                    answerGroups.add(answerGroup);

                    // Builds the stem used to group similar lines. The blank markers are removed,
                    // a leading "(n)" is dropped, and the text is cut to its first and last
                    // character accepted by isSymbolChineseEnglishWord. For example,
                    // "(1)中国的首都是_&&&。" becomes "中国的首都是", because "。" is outside that set.
                    String op = temp.replaceAll("_" + PLACEHOLDER, "").trim();
                    if (isStartWithBracketsOrder(op)) {
                        // Drops the three characters of the bracketed number, e.g. "(1)" or "（1）".
                        op = op.substring(3);
                    }
                    int startIndex = -1;

                    for (int charIndex = 0; charIndex < op.length(); charIndex++) {
                        if (isSymbolChineseEnglishWord(String.valueOf(op.charAt(charIndex)))) {
                            startIndex = charIndex;
                            break;
                        }
                    }
                    int endIndex = -1;
                    // The scan stops above index 0, so a stem whose only accepted character is at
                    // index 0 becomes empty through substring(0, 0).
                    for (int k = op.length() - 1; k > 0; k--) {
                        if (isSymbolChineseEnglishWord(String.valueOf(op.charAt(k)))) {
                            endIndex = k;
                            break;
                        }
                    }

                    String result;
                    if (startIndex == -1 && endIndex == -1) {
                        result = "";
                    } else {
                        result = op.substring(startIndex, endIndex + 1).trim();
                    }
                    answersLine.add(result);
                }
            }

            answersLine.trimToSize();

            // Lines with an equal stem and key count share one merged answer, stored under the key
            // "stem@count". The first such line supplies its slots, and each later line adds its
            // answers slot by slot. So "(1)写出一种颜色_&&&" and "(2)写出一种颜色_&&&" with "红；蓝" both get
            // [[红, 蓝]].
            for (int i = 0; i < answersLine.size(); i++) {
                String anwser = answersLine.get(i);
                int temp = array.get(i);
                String mapKey = anwser + "@" + temp;
                if (!answerMap.containsKey(mapKey)) {
                    List<List<String>> answer = new ArrayList<>();
                    for (int j = i; j < answersLine.size(); j++) {
                        String a = answersLine.get(j);
                        int b = array.get(j);
                        if (TextUtils.equals(a, anwser) && temp == b) {
                            List<List<String>> lineGroups = answerGroups.get(j);
                            if (j == i) {
                                answer.addAll(lineGroups);
                            } else {
                                String oriQ = lines.get(j);
                                // When the later line joins a blank straight to 、, 和, 且 or 或, its
                                // first answers go into the first merged slot. Its own slot list
                                // is then refilled with that one shared slot.
                                if (oriQ.contains("_" + PLACEHOLDER + "、")
                                        || oriQ.contains("_" + PLACEHOLDER + "和")
                                        || oriQ.contains("_" + PLACEHOLDER + "且")
                                        || oriQ.contains("_" + PLACEHOLDER + "或")) {
                                    List<String> answerTmp = answer.get(0);
                                    answerTmp.addAll(lineGroups.get(0));
                                    int size = lineGroups.size();
                                    lineGroups.clear();
                                    for (int m = 0; m < size; m++) {
                                        lineGroups.add(answerTmp);
                                    }
                                } else {
                                    int size = lineGroups.size();
                                    for (int n = 0; n < size; n++) {
                                        List<String> slotAnswers = answer.get(n);
                                        slotAnswers.addAll(lineGroups.get(n));
                                    }
                                }
                            }
                        }
                    }
                    answerMap.put(mapKey, answer);
                }
            }

            // Lines sharing a key receive the same list object from answerMap.
            for (int i = 0; i < answersLine.size(); i++) {
                String a = answersLine.get(i);
                correctAnswer.add(answerMap.get(a + "@" + array.get(i)));
            }

            return correctAnswer;
        } catch (Exception e) {
            return getOrderAnswers();
        }

    }

    public String getQuestionContent() {
        return questionContent;
    }

    /**
     * Shuffles a copy, so choiceOptions keeps its original order.
     */
    public List<YQDetectionChoiceOptions> getSortChoiceOptions() {
        List<YQDetectionChoiceOptions> data = new ArrayList<>(choiceOptions);
        return sort(data);
    }

    public List<YQDetectionChoiceOptions> getStuAnswer() {
        // Created lazily so callers always get a list they can add to; it is the stored list
        // itself.
        if (stuAnswer == null) {
            stuAnswer = new ArrayList<>();
        }
        return stuAnswer;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setChoiceOptions(List<YQDetectionChoiceOptions> choiceOptions) {
        this.choiceOptions = choiceOptions;
    }

    public void setOriginQuestionContent(String originQuestionContent) {
        this.originQuestionContent = originQuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setStuAnswer(List<YQDetectionChoiceOptions> stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    /**
     * Returns the elements in random order. Random indices are drawn until all size distinct ones
     * are collected, and their draw order becomes the new order. An empty list makes
     * Random.nextInt(0) throw IllegalArgumentException.
     */
    public List<YQDetectionChoiceOptions> sort(List<YQDetectionChoiceOptions> data) {
        List<YQDetectionChoiceOptions> tmp = new ArrayList<>();
        int size = data.size();
        boolean flag = true;
        Vector<Integer> vector = new Vector<>();
        Random random = new Random();
        while (flag) {
            int value = random.nextInt(size);
            if (!vector.contains(value)) {
                vector.add(value);
            }
            if (vector.size() == size) {
                flag = false;
            }
        }

        for (int i = 0; i < size; i++) {
            tmp.add(data.get(vector.get(i)));
        }

        return tmp;

    }
}
