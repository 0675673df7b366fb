// Media player: trims a loaded stream page down to its player. It keeps the first video, or else the
// first Flash object, embed or frame, moves it to an otherwise empty black page that it fills, and
// records in html5Video whether the player is an HTML5 video, kept in player for the window's
// play/pause button. Evaluates to true when a player was found, false while the page has none yet.
(function () {
    var video = document.getElementsByTagName('video')[0];
    var player = video
        || document.getElementsByTagName('object')[0]
        || document.getElementsByTagName('embed')[0]
        || document.getElementsByTagName('iframe')[0];
    window.html5Video = !!video;
    if (video) {
        window.player = video;
    }
    if (!player) {
        return false;
    }
    var body = document.body;
    while (body.firstChild) {
        body.removeChild(body.firstChild);
    }
    body.appendChild(player);
    body.style.margin = '0';
    body.style.overflow = 'hidden';
    body.style.backgroundColor = '#000000';
    player.style.width = '100%';
    player.style.height = '100%';
    player.setAttribute('width', '100%');
    player.setAttribute('height', '100%');
    return true;
})();
