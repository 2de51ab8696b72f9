/*
 * Part of the stand-in for the app's REST backend (see LocalBackend): the media work the backend
 * does on uploads, with the JDK's image I/O. Uploaded frames become an animated GIF (each frame
 * shown for the story's delay, looping for ever) plus a preview image; avatars are stored as PNG.
 */
package localbackend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

final class Images {

    private Images() {
    }

    /** Decodes any format image I/O knows (PNG, JPEG, GIF, BMP); null when the bytes are no image. */
    static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Draws the image onto an opaque RGB canvas of the given size. */
    static BufferedImage fit(BufferedImage source, int width, int height) {
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return canvas;
    }

    /** The frames at the first frame's size. */
    static BufferedImage[] frames(List<BufferedImage> sources) {
        BufferedImage first = sources.get(0);
        BufferedImage[] frames = new BufferedImage[sources.size()];
        for (int i = 0; i < frames.length; i++) frames[i] = fit(sources.get(i), first.getWidth(), first.getHeight());
        return frames;
    }

    /**
     * An animated GIF: a GraphicControlExtension per frame with the delay (in hundredths of a
     * second, as GIF stores it) and a NETSCAPE2.0 application extension for endless looping.
     */
    static byte[] animatedGif(BufferedImage[] frames, int delayMillis) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        for (int i = 0; i < frames.length; i++) {
            BufferedImage frame = frames[i];
            IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
            String format = metadata.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);

            IIOMetadataNode control = child(root, "GraphicControlExtension");
            control.setAttribute("disposalMethod", "none");
            control.setAttribute("userInputFlag", "FALSE");
            control.setAttribute("transparentColorFlag", "FALSE");
            control.setAttribute("delayTime", Integer.toString(Math.max(1, Math.round(delayMillis / 10f))));
            control.setAttribute("transparentColorIndex", "0");

            if (i == 0) {
                IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                loop.setAttribute("applicationID", "NETSCAPE");
                loop.setAttribute("authenticationCode", "2.0");
                loop.setUserObject(new byte[]{1, 0, 0}); // sub-block 1, loop count 0 = for ever
                child(root, "ApplicationExtensions").appendChild(loop);
            }
            metadata.setFromTree(format, root);
            writer.writeToSequence(new IIOImage(frame, null, metadata), null);
        }
        writer.endWriteSequence();
        out.close();
        writer.dispose();
        return bytes.toByteArray();
    }

    private static IIOMetadataNode child(IIOMetadataNode root, String name) {
        for (int i = 0; i < root.getLength(); i++) {
            if (root.item(i).getNodeName().equalsIgnoreCase(name)) return (IIOMetadataNode) root.item(i);
        }
        IIOMetadataNode node = new IIOMetadataNode(name);
        root.appendChild(node);
        return node;
    }

    /** A plain coloured square for users without an avatar. */
    static byte[] defaultAvatar() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x9E9E9E));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillOval(28, 14, 40, 40);
        g.fillOval(14, 58, 68, 60);
        g.dispose();
        return encode(image, "png");
    }
}
