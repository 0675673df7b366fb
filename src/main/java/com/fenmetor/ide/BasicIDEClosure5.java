package com.fenmetor.ide;

/**
 * The same thin scroll bar as BasicIDEClosure3, for the vertical scroll bar of a plain scroll pane in the IDE.
 */
class BasicIDEClosure5 extends BasicIDEClosure3 {

    /**
     * All behaviour is inherited; the ide is only passed through.
     */
    BasicIDEClosure5(BasicIDE ide) {
        super(ide);
    }
}
