// The error book's question script, shared by exercise.html (types 15, 19, 20) and table.html (2, 18):
// the app calls init(question[, bg_url]) and reads the answer from prompt('', {qid, answer, correct,
// version, elapsed_time}), correct 1 for right, multiple choices joined by ','; note_change(note) shows
// the question's note. A page that sets showsEarlierAnswer shows a restored userAnswer as answered.
var question = null, chosen = [], reported = false, started = 0;

function nightMode() { document.body.className = 'night'; }

function clearLocalStorage(key) {
    try { localStorage.removeItem(key); } catch (e) {}
}

function fsize_change(size) {
    document.body.style.fontSize = (14 + 2 * size) + 'px';
}

function rightAnswer() {
    return question.answer && question.answer.answer ? question.answer.answer : '';
}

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

function submitChosen() {
    var text = document.getElementById('text');
    report(text.style.display === 'none' ? chosen.slice().sort().join(',') : text.value);
}

function init(params) {
    question = params;
    chosen = [];
    reported = false;
    started = Date.now();
    var multiple = params.type === '多选题';
    var selections = params.selections || [];
    document.getElementById('trunk').innerHTML = (params.type ? '[' + params.type + '] ' : '') + (params.question_trunk || '');
    document.getElementById('result').textContent = '';
    note_change(params.question_note);
    var text = document.getElementById('text');
    text.style.display = selections.length ? 'none' : 'block';
    text.value = '';
    document.getElementById('submit').style.display = multiple || !selections.length ? 'inline' : 'none';
    var options = document.getElementById('options');
    options.innerHTML = '';
    selections.forEach(function (selection) {
        var option = document.createElement('a');
        option.className = 'option';
        option.innerHTML = selection.mark + '. ' + selection.value;
        option.onclick = function () {
            if (reported) return;
            if (!multiple) { option.className = 'option chosen'; report(selection.mark); return; }
            var at = chosen.indexOf(selection.mark);
            if (at >= 0) chosen.splice(at, 1); else chosen.push(selection.mark);
            option.className = at >= 0 ? 'option' : 'option chosen';
        };
        options.appendChild(option);
    });
    if (showsEarlierAnswer && params.userAnswer) {
        reported = true;
        showResult(params.userAnswer);
    }
}

document.onclick = function (event) {
    if (event.target.tagName === 'IMG') prompt('image', JSON.stringify({url: event.target.src}));
};
