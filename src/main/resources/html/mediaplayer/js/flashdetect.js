// Media player: evaluates to true when the browser has the Flash plug-in, which the stream pages need.
(function () {
    var type = navigator.mimeTypes && navigator.mimeTypes['application/x-shockwave-flash'];
    if (type && type.enabledPlugin) {
        return true;
    }
    if (navigator.plugins && navigator.plugins['Shockwave Flash']) {
        return true;
    }
    try {
        new ActiveXObject('ShockwaveFlash.ShockwaveFlash');
        return true;
    } catch (e) {
        return false;
    }
})();
