// The parts the question pages share (index.html, papers.html, and exercise.html and table.html
// through mistake.js): the page's own script holds question, chosen and report(answer); showQuestion,
// which index.html and mistake.js lay a question out with, also reads reported.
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

function submitChosen() {
    var text = document.getElementById('text');
    report(text.style.display === 'none' ? chosen.slice().sort().join(',') : text.value);
}

// A single choice reports on its tap; a multiple choice or a typed answer waits for the submit button.
function showQuestion(params) {
    var multiple = params.type === '多选题';
    var selections = params.selections || [];
    document.getElementById('trunk').innerHTML = (params.type ? '[' + params.type + '] ' : '') + (params.question_trunk || '');
    document.getElementById('result').textContent = '';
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
}

document.onclick = function (event) {
    if (event.target.tagName === 'IMG') prompt('image', JSON.stringify({url: event.target.src}));
};
