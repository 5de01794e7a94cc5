// The error book's question script, shared by exercise.html (types 15, 19, 20) and table.html (2, 18):
// the app calls init(question[, bg_url]) and reads the answer from prompt('', {qid, answer, correct,
// version, elapsed_time}), correct 1 for right, multiple choices joined by ','; note_change(note) shows
// the question's note. A page that sets showsEarlierAnswer shows a restored userAnswer as answered.
var question = null, chosen = [], reported = false, started = 0;

function showResult(answer) {
    var lines = ['你的答案：' + answer, '正确答案：' + rightAnswer()];
    if (question.answer && question.answer.parse) lines.push('解析：' + question.answer.parse);
    document.getElementById('result').textContent = lines.join('\n');
}

function note_change(note) {
    document.getElementById('note').textContent = note && note.note ? '笔记：' + note.note : '';
}

function report(answer) {
    if (reported) return;
    reported = true;
    showResult(answer);
    prompt('', JSON.stringify({qid: question.id, answer: answer, correct: answer !== '' && answer === rightAnswer() ? 1 : 0,
        version: question.version || 0, elapsed_time: Math.round((Date.now() - started) / 1000)}));
}

function init(params) {
    question = params;
    chosen = [];
    reported = false;
    started = Date.now();
    showQuestion(params);
    note_change(params.question_note);
    if (showsEarlierAnswer && params.userAnswer) {
        reported = true;
        showResult(params.userAnswer);
    }
}
