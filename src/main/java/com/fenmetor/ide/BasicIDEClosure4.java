package com.fenmetor.ide;

/**
 * The same thin scroll bar as BasicIDEClosure3, for the horizontal scroll bar of the editor.
 */
class BasicIDEClosure4 extends BasicIDEClosure3 {

    /**
     * All behaviour is inherited; the ide is only passed through.
     */
    BasicIDEClosure4(BasicIDE ide) {
        super(ide);
    }
}
