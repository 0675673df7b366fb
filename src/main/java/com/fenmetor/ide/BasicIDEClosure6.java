package com.fenmetor.ide;

/**
 * The same thin scroll bar as BasicIDEClosure3, for the horizontal scroll bar of a plain scroll pane in the IDE.
 */
class BasicIDEClosure6 extends BasicIDEClosure3 {

    /**
     * All behaviour is inherited; the ide is only passed through.
     */
    BasicIDEClosure6(BasicIDE ide) {
        super(ide);
    }
}
