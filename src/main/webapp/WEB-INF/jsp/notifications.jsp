<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Plain view of NotificationAction forward.success: the user's notifications, listed by
     getAllNotifications, new ones taken by the long poll /notify/async, each marked seen on click. --%>
<html>
<head><title>Notifications</title></head>
<body>
<h1>Notifications</h1>
<ul id="notifications"></ul>
<script>
function call(url, body, done) {
	var xhr = new XMLHttpRequest();
	xhr.open(body == null ? "GET" : "POST", url);
	xhr.setRequestHeader("X-Requested-With", "XMLHttpRequest");
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	xhr.onload = function() { if (done) done(xhr.responseText); };
	xhr.send(body);
}
function show(n) {
	var item = document.createElement("li");
	item.textContent = n.message;
	item.onclick = function() { call("NotificationAction.echn", "action=updateSeenFlag&notificationIds=" + n.notificationId); };
	document.getElementById("notifications").appendChild(item);
}
function poll() {
	call("notify/async", null, function(text) { if (text) show(JSON.parse(text)); poll(); });
}
call("NotificationAction.echn", "action=getAllNotifications", function(text) {
	JSON.parse(text).notificationArr.forEach(show);
	poll();
});
</script>
</body>
</html>
