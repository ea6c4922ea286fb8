var address = document.currentScript.dataset;
var state = document.getElementById("state");
var socket = new WebSocket("ws://" + address.ip + ":" + address.port);
state.textContent = "connecting to " + socket.url;
socket.onopen = function () { state.textContent = "open: " + socket.url; };
socket.onclose = function () { state.textContent = "closed: " + socket.url; };
